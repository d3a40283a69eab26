/*
 * Converts a three-string membership record to and from a JSON object with keys userId,
 * organizationId and role via circe instances on the companion.
 */
package com.draletra.remote.provider.service.api.specification.v1.definitions
import io.circe.syntax._
case class RemoteOrganizationMembership(userId: String, organizationId: String, role: String)
object RemoteOrganizationMembership {
  /**
   * The read-only key set is empty, so the filter drops nothing and all three keys are always
   * written.
   */
  implicit val encodeRemoteOrganizationMembership: io.circe.ObjectEncoder[RemoteOrganizationMembership] = {
    // Keys listed here are dropped from the encoded object
    val readOnlyKeys = Set[String]()
    new io.circe.ObjectEncoder[RemoteOrganizationMembership] {
      final def encodeObject(a: RemoteOrganizationMembership): io.circe.JsonObject =
        io.circe.JsonObject.fromIterable(
          Vector(
            ("userId", a.userId.asJson),
            ("organizationId", a.organizationId.asJson),
            ("role", a.role.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteOrganizationMembership: io.circe.Decoder[RemoteOrganizationMembership] =
    new io.circe.Decoder[RemoteOrganizationMembership] {
      final def apply(c: io.circe.HCursor): io.circe.Decoder.Result[RemoteOrganizationMembership] =
        // Decoding stops at the first field that is missing or not a string; a missing
        // organizationId fails before role is read.
        for {
          v0 <- c.downField("userId").as[String]
          v1 <- c.downField("organizationId").as[String]
          v2 <- c.downField("role").as[String]
        } yield RemoteOrganizationMembership(v0, v1, v2)
    }
}
