/*
 * Converts the organization response wrapper to and from JSON with circe, nesting the organization
 * under a single "data" key in both directions.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import io.circe.syntax._

/**
  * Organization
  */
case class RemoteOrganizationResponse(data: RemoteOrganization)

object RemoteOrganizationResponse {

  implicit val encodeRemoteOrganizationResponse: io.circe.ObjectEncoder[RemoteOrganizationResponse] = {
    // Empty, so the key filter applied after encoding removes nothing and "data" is always
    // written.
    val readOnlyKeys = Set[String]()
    new io.circe.ObjectEncoder[RemoteOrganizationResponse] {
      final def encodeObject(a: RemoteOrganizationResponse): io.circe.JsonObject =
        io.circe.JsonObject.fromIterable(Vector(("data", a.data.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteOrganizationResponse: io.circe.Decoder[RemoteOrganizationResponse] =
    new io.circe.Decoder[RemoteOrganizationResponse] {
      final def apply(c: io.circe.HCursor): io.circe.Decoder.Result[RemoteOrganizationResponse] =
        // Fails if "data" is absent or is not a valid RemoteOrganization; other fields are
        // ignored.
        for (v0 <- c.downField("data").as[RemoteOrganization]) yield RemoteOrganizationResponse(v0)
    }
}
