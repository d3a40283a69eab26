/*
 * Holds a description and error string, with circe codecs that write both as JSON object fields
 * and read them back.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe.Decoder.Result
import io.circe.syntax._
import io.circe.{Decoder, HCursor, JsonObject, ObjectEncoder}
case class Forbidden(description: String, error: String = "Forbidden")
object Forbidden {
  implicit val encodeForbidden: ObjectEncoder[Forbidden] = {
    // This set is empty, so the key filter below removes nothing and both fields are always
    // written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[Forbidden] {
      final def encodeObject(a: Forbidden): JsonObject =
        JsonObject.fromIterable(Vector(("description", a.description.asJson), ("error", a.error.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeForbidden: Decoder[Forbidden] = new Decoder[Forbidden] {
    final def apply(c: HCursor): Result[Forbidden] =
      for {
        v0 <- c.downField("description").as[String]
        // Decoding requires "error" to be present; the "Forbidden" default applies only when
        // building the value in code.
        v1 <- c.downField("error").as[String]
      } yield Forbidden(v0, v1)
  }
}
