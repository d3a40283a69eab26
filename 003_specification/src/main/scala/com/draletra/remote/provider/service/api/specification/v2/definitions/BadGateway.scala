/*
 * Converts a bad-gateway error payload to and from a JSON object with circe, using the same three
 * fields in both directions; decoding stops at the first failing field.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe._
import io.circe.syntax._

case class BadGateway(description: String, error: String = "BadGateway", innerMessage: Option[String] = None)

object BadGateway {
  implicit val encodeBadGateway: ObjectEncoder[BadGateway] = {
    // Empty, so the filter below removes no key.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[BadGateway] {
      final def encodeObject(a: BadGateway): JsonObject =
        // A None innerMessage is written as JSON null, not left out.
        JsonObject.fromIterable(
          Vector(
            ("description", a.description.asJson),
            ("error", a.error.asJson),
            ("innerMessage", a.innerMessage.asJson)
          )
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeBadGateway: Decoder[BadGateway] = (c: HCursor) =>
    for {
      v0 <- c.downField("description").as[String]
      // The case-class default is not used here, so a payload without error fails to decode.
      v1 <- c.downField("error").as[String]
      v2 <- c.downField("innerMessage").as[Option[String]]
    } yield BadGateway(v0, v1, v2)
}
