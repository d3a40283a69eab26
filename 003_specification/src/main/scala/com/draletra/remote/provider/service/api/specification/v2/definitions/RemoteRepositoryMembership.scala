/*
 * Converts a membership holding one user id to and from a JSON object with a single "userId"
 * field, using implicit circe codecs in the companion.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe.syntax._
import io.circe.{Decoder, HCursor, JsonObject, ObjectEncoder}

case class RemoteRepositoryMembership(userId: String)

object RemoteRepositoryMembership {

  implicit val encodeRemoteRepositoryMembership: ObjectEncoder[RemoteRepositoryMembership] = {
    // Keys dropped from the encoded object
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[RemoteRepositoryMembership] {
      final def encodeObject(a: RemoteRepositoryMembership): JsonObject =
        JsonObject.fromIterable(Vector(("userId", a.userId.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteRepositoryMembership: Decoder[RemoteRepositoryMembership] =
    new Decoder[RemoteRepositoryMembership] {
      final def apply(c: HCursor): Decoder.Result[RemoteRepositoryMembership] =
        // A missing or non-string "userId" yields a failed result; other fields are ignored.
        for { userId <- c.downField("userId").as[String] }
          yield RemoteRepositoryMembership(userId)
    }
}
