/*
 * Converts a user record of three strings to and from a JSON object keyed id, name and avatar,
 * through implicit circe codecs.
 */
package com.draletra.remote.provider.service.api.specification.definitions
import io.circe._
import io.circe.syntax._
import cats.syntax.either._

case class RemoteUser(id: String, name: String, avatar: String)
object RemoteUser {
  implicit val encodeRemoteUser: ObjectEncoder[RemoteUser] = {
    // Keys in this set are dropped after encoding; since it is empty, all three keys are kept.
    val readOnlyKeys = Set[String]()
    Encoder
      .forProduct3[RemoteUser, String, String, String]("id", "name", "avatar")(o => (o.id, o.name, o.avatar))
      .mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteUser: Decoder[RemoteUser] =
    Decoder.forProduct3[RemoteUser, String, String, String]("id", "name", "avatar")(RemoteUser.apply)
}
