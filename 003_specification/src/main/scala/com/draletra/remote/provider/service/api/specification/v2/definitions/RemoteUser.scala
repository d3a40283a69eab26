/*
 * Holds a user as string id, name and avatar, with circe codecs that write and read these under
 * JSON keys of the same names.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe._
import io.circe.syntax._
case class RemoteUser(id: String, name: String, avatar: String)
object RemoteUser {
    implicit val encodeRemoteUser: ObjectEncoder[RemoteUser] = {
      // The set is empty, so the key filter below drops nothing and all three fields are written.
      val readOnlyKeys = Set[String]()
      new ObjectEncoder[RemoteUser] { final def encodeObject(a: RemoteUser): JsonObject = JsonObject.fromIterable(Vector(("id", a.id.asJson), ("name", a.name.asJson), ("avatar", a.avatar.asJson))) }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
    }
    /**
     * Fields are read in order id, name, avatar; the first missing or non-string one ends decoding
     * with its failure.
     */
    implicit val decodeRemoteUser: Decoder[RemoteUser] = new Decoder[RemoteUser] { final def apply(c: HCursor): Decoder.Result[RemoteUser] = for (v0 <- c.downField("id").as[String]; v1 <- c.downField("name").as[String]; v2 <- c.downField("avatar").as[String]) yield RemoteUser(v0, v1, v2) }
}
