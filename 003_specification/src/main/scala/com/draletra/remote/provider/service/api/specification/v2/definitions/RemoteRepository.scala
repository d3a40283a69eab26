/*
 * Defines a repository record and its circe JSON codec. The encoder writes all eight fields under
 * their own names, and the decoder reads the same keys back in field order, stopping at the first
 * failure.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import java.time.OffsetDateTime
import io.circe.Decoder
import io.circe.ObjectEncoder
import io.circe.syntax._
/**
 * Only updatedAt has a default, None; the other seven fields must be supplied.
 */
case class RemoteRepository(id: String,
                            name: String,
                            owner: String,
                            fullPath: String,
                            access: RepositoryAccess,
                            url: String,
                            permission: RepositoryPermission,
                            updatedAt: Option[OffsetDateTime] = None)
object RemoteRepository {
  implicit val encodeRemoteRepository: ObjectEncoder[RemoteRepository] = {
    // This set is empty, so the key filter below removes nothing and every key is written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[RemoteRepository] {
      final def encodeObject(a: RemoteRepository): io.circe.JsonObject =
        // A None updatedAt is written as JSON null rather than being omitted.
        io.circe.JsonObject.fromIterable(
          Vector(
            "id"         -> a.id.asJson,
            "name"       -> a.name.asJson,
            "owner"      -> a.owner.asJson,
            "fullPath"   -> a.fullPath.asJson,
            "access"     -> a.access.asJson,
            "url"        -> a.url.asJson,
            "permission" -> a.permission.asJson,
            "updatedAt"  -> a.updatedAt.asJson
          )
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteRepository: Decoder[RemoteRepository] = new Decoder[RemoteRepository] {
    final def apply(c: io.circe.HCursor): Decoder.Result[RemoteRepository] =
      // This Either comprehension returns the DecodingFailure of the first missing or mistyped
      // field.
      for {
        id         <- c.downField("id").as[String]
        name       <- c.downField("name").as[String]
        owner      <- c.downField("owner").as[String]
        fullPath   <- c.downField("fullPath").as[String]
        access     <- c.downField("access").as[RepositoryAccess]
        url        <- c.downField("url").as[String]
        permission <- c.downField("permission").as[RepositoryPermission]
        // Decoding as Option turns both a missing key and null into None; any other non-timestamp
        // value fails.
        updatedAt  <- c.downField("updatedAt").as[Option[OffsetDateTime]]
      } yield RemoteRepository(id, name, owner, fullPath, access, url, permission, updatedAt)
  }
}
