/*
 * Models a user's role in an organization as three strings, with circe codecs that write and read
 * them under the JSON keys userId, organizationId and role.
 */
package com.draletra.remote.provider.service.api.specification.definitions
import io.circe.{ Decoder, Encoder, ObjectEncoder }
case class RemoteOrganizationMembership(userId: String, organizationId: String, role: String)

object RemoteOrganizationMembership {
  implicit val encodeRemoteOrganizationMembership: ObjectEncoder[RemoteOrganizationMembership] = {
    // The set is empty, so the key filter below removes nothing and all three keys are always
    // written.
    val readOnlyKeys = Set[String]()
    Encoder
      .forProduct3[RemoteOrganizationMembership, String, String, String]("userId", "organizationId", "role")(o =>
        (o.userId, o.organizationId, o.role)
      )
      .mapJsonObject(_.filterKeys(key => !readOnlyKeys.contains(key)))
  }
  implicit val decodeRemoteOrganizationMembership: Decoder[RemoteOrganizationMembership] =
    // Decoding fails if any of the three keys is missing or is not a string.
    Decoder.forProduct3[RemoteOrganizationMembership, String, String, String]("userId", "organizationId", "role")(
      RemoteOrganizationMembership.apply
    )
}
