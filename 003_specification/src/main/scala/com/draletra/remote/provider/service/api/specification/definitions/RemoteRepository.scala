/*
 * Models a repository with its visibility, access level and last update time, with circe codecs
 * that map its seven fields to JSON keys of the same names. The permission field needs
 * RepositoryPermission codecs in implicit scope.
 */
package com.draletra.remote.provider.service.api.specification.definitions
import io.circe.{ Decoder, Encoder, ObjectEncoder }
import java.time.OffsetDateTime
case class RemoteRepository(
    id: String,
    name: String,
    owner: String,
    isPrivate: Boolean,
    url: String,
    permission: RepositoryPermission,
    updatedAt: OffsetDateTime
)

object RemoteRepository {
  implicit val encodeRemoteRepository: ObjectEncoder[RemoteRepository] = {
    // The set is empty, so no key counts as read-only and the filter keeps all seven keys.
    val readOnlyKeys = Set[String]()
    Encoder
      .forProduct7[RemoteRepository, String, String, String, Boolean, String, RepositoryPermission, OffsetDateTime](
        "id",
        "name",
        "owner",
        "isPrivate",
        "url",
        "permission",
        "updatedAt"
      )(o => (o.id, o.name, o.owner, o.isPrivate, o.url, o.permission, o.updatedAt))
      .mapJsonObject(_.filterKeys(key => !readOnlyKeys.contains(key)))
  }
  implicit val decodeRemoteRepository: Decoder[RemoteRepository] =
    // The type parameters must follow the key order, so changing the order of one list without the
    // other breaks decoding.
    Decoder.forProduct7[
      RemoteRepository,
      String,
      String,
      String,
      Boolean,
      String,
      RepositoryPermission,
      OffsetDateTime
    ]("id", "name", "owner", "isPrivate", "url", "permission", "updatedAt")(RemoteRepository.apply)
}
