/*
 * Defines the JSON form of one repository entry in a list: an eight-field case class with a circe
 * encoder and decoder that use the same key names, so values survive a round trip.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import java.time.OffsetDateTime
import io.circe.Decoder.Result
import io.circe._
import io.circe.syntax._

case class RemoteRepositoryListItem(id: String,
                                    name: String,
                                    owner: String,
                                    fullPath: String,
                                    access: RepositoryAccess,
                                    url: String,
                                    permission: Option[RepositoryPermission] = None,
                                    updatedAt: Option[OffsetDateTime] = None)
object RemoteRepositoryListItem {
  /**
   * Keys named in readOnlyKeys are removed after encoding; the set is empty, so every key is
   * written, in the order listed.
   */
  implicit val encodeRemoteRepositoryListItem: ObjectEncoder[RemoteRepositoryListItem] = {
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[RemoteRepositoryListItem] {
      final def encodeObject(a: RemoteRepositoryListItem): JsonObject =
        // A None in permission or updatedAt is written as JSON null rather than left out.
        JsonObject.fromIterable(
          Vector(
            ("id", a.id.asJson),
            ("name", a.name.asJson),
            ("owner", a.owner.asJson),
            ("fullPath", a.fullPath.asJson),
            ("access", a.access.asJson),
            ("url", a.url.asJson),
            ("permission", a.permission.asJson),
            ("updatedAt", a.updatedAt.asJson)
          )
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteRepositoryListItem: Decoder[RemoteRepositoryListItem] =
    new Decoder[RemoteRepositoryListItem] {
      final def apply(c: HCursor): Result[RemoteRepositoryListItem] =
        // Decoding runs through Either, so it stops at the first missing or mistyped required
        // field and returns that failure.
        for {
          id <- c.downField("id").as[String]
          name <- c.downField("name").as[String]
          owner <- c.downField("owner").as[String]
          fullPath <- c.downField("fullPath").as[String]
          access <- c.downField("access").as[RepositoryAccess]
          url <- c.downField("url").as[String]
          // An absent key or a JSON null both decode to None here.
          permission <- c
            .downField("permission")
            .as[Option[RepositoryPermission]]
          updatedAt <- c
            .downField("updatedAt")
            .as[Option[OffsetDateTime]]
        } yield RemoteRepositoryListItem(id, name, owner, fullPath, access, url, permission, updatedAt)
    }
}
