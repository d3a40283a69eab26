/*
 * Converts a membership holding one user id to and from a JSON object with a single "userId"
 * field, through implicit circe encoder and decoder instances.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe.Decoder.Result
import io.circe._
import io.circe.syntax._
case class RemoteOrganizationMembership(userId: String)

object RemoteOrganizationMembership {

  implicit val encodeRemoteOrganizationMembership: ObjectEncoder[RemoteOrganizationMembership] = {
    // keys stripped from the encoded object
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[RemoteOrganizationMembership] {
      final def encodeObject(a: RemoteOrganizationMembership): JsonObject =
        JsonObject.fromIterable(Vector(("userId", a.userId.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeRemoteOrganizationMembership: Decoder[RemoteOrganizationMembership] =
    new Decoder[RemoteOrganizationMembership] {
      final def apply(c: HCursor): Result[RemoteOrganizationMembership] =
        // Fails when "userId" is missing or not a JSON string, and ignores other fields.
        for (v <- c.downField("userId").as[String]) yield
          RemoteOrganizationMembership(userId = v)
    }
}
