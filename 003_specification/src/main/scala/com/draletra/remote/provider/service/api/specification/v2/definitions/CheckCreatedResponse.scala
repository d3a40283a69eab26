/*
 * Gives a check-creation reply, which holds one numeric id, a circe encoder that writes it as
 * {"id": n} and a decoder that reads it back. Decoding fails when "id" is absent or isn't a Long.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

/**
 * @param id
 *   Created check id
 */
case class CheckCreatedResponse(id: Long)

object CheckCreatedResponse {
  import io.circe._
  import io.circe.syntax._
  implicit val encodeCheckCreatedResponse: ObjectEncoder[CheckCreatedResponse] = {
    // The set is empty, so the key filter that runs after encoding drops nothing and "id" is
    // always written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[CheckCreatedResponse] {
      final def encodeObject(a: CheckCreatedResponse): JsonObject =
        JsonObject.fromIterable(Vector(("id", a.id.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeCheckCreatedResponse: Decoder[CheckCreatedResponse] =
    (c: HCursor) =>
      for {
        v0 <- c.downField("id").as[Long]
      } yield CheckCreatedResponse(v0)
}
