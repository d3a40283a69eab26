/*
 * Defines an organization record of five strings, with circe codecs mapping it to and from a JSON
 * object keyed by its field names.
 */
package com.draletra.remote.provider.service.api.specification.definitions
import io.circe.{Decoder, Encoder, ObjectEncoder}
case class RemoteOrganization(id: String, name: String, avatar: String, userId: String, userRole: String)
object RemoteOrganization {
  implicit val encodeRemoteOrganization: ObjectEncoder[RemoteOrganization] = {
    // keys dropped from the encoded object
    val readOnlyKeys = Set[String]()
    // Since readOnlyKeys is empty, the filter drops nothing, so every encoded object carries all
    // five keys.
    Encoder
      .forProduct5[RemoteOrganization, String, String, String, String, String]("id", "name", "avatar", "userId",
        "userRole")(o => (o.id, o.name, o.avatar, o.userId, o.userRole))
      .mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteOrganization: Decoder[RemoteOrganization] =
    // No field is optional, so decoding fails when any key is missing or not a string.
    Decoder.forProduct5[RemoteOrganization, String, String, String, String, String]("id", "name", "avatar", "userId",
      "userRole")(RemoteOrganization.apply)
}
