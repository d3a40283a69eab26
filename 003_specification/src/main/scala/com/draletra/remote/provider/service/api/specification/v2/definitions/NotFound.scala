/*
 * Gives the NotFound error payload circe JSON codecs: the encoder writes both fields as one
 * object, and the decoder reads them back, failing unless both keys hold strings.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
case class NotFound(description: String, error: String = "NotFound")

object NotFound {
  import io.circe.{Decoder, HCursor, ObjectEncoder}
  import io.circe.syntax._
  implicit val encodeNotFound: ObjectEncoder[NotFound] = {
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[NotFound] {
      final def encodeObject(a: NotFound): io.circe.JsonObject =
        io.circe.JsonObject.fromIterable(
          Vector(("description", a.description.asJson), ("error", a.error.asJson))
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeNotFound: Decoder[NotFound] = new Decoder[NotFound] {
    final def apply(c: HCursor): Decoder.Result[NotFound] =
      for {
        v0 <- c.downField("description").as[String]
        // The "NotFound" default does not apply here, so a missing error key makes decoding fail.
        v1 <- c.downField("error").as[String]
      } yield NotFound(v0, v1)
  }
}
