/*
 * Models one page of repository memberships and converts it to and from JSON with circe, using the
 * keys "pagination" and "data".
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe.Decoder.Result
import io.circe.syntax._
import io.circe._

case class RemoteRepositoryMembershipListResponse(
    pagination: Option[PaginationInfo] = None,
    data: Vector[RemoteRepositoryMembership] = Vector.empty
)

object RemoteRepositoryMembershipListResponse {
  /**
   * A None pagination is written as JSON null, not left out, so the output always has both keys.
   */
  implicit val encodeRemoteRepositoryMembershipListResponse: ObjectEncoder[RemoteRepositoryMembershipListResponse] = {
    // This set is empty, so the filter below keeps every key.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[RemoteRepositoryMembershipListResponse] {
      final def encodeObject(a: RemoteRepositoryMembershipListResponse): JsonObject =
        JsonObject.fromIterable(Vector(("pagination", a.pagination.asJson), ("data", a.data.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeRemoteRepositoryMembershipListResponse: Decoder[RemoteRepositoryMembershipListResponse] =
    new Decoder[RemoteRepositoryMembershipListResponse] {
      // Stops at the first failed field; a missing "pagination" decodes to None, but a missing
      // "data" fails rather than falling back to the empty default.
      final def apply(c: HCursor): Result[RemoteRepositoryMembershipListResponse] =
        for {
          v0 <- c.downField("pagination").as[Option[PaginationInfo]]
          v1 <- c.downField("data").as[Vector[RemoteRepositoryMembership]]
        } yield RemoteRepositoryMembershipListResponse(v0, v1)
    }
}
