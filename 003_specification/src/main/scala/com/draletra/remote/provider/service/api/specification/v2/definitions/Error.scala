/*
 * Holds a one-field error payload with circe codecs that write and read it as a JSON object with a
 * string "description" field.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe._
import io.circe.syntax._
case class Error(description: String)
object Error {

  implicit val encodeError: ObjectEncoder[Error] = {
    // Empty, so the key filter applied after encoding drops nothing and the output keeps
    // "description".
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[Error] {
      final def encodeObject(a: Error): JsonObject =
        JsonObject.fromIterable(Vector(("description", a.description.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeError: Decoder[Error] = new Decoder[Error] {
    final def apply(c: HCursor): Decoder.Result[Error] =
      for (v <- c.downField("description").as[String]) yield Error(description = v)
  }
}
