/*
 * Converts a paginated list of remote repositories to and from circe JSON objects with the keys
 * "pagination" and "data", through implicit encoder and decoder instances.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import _root_.io.circe.syntax._
case class RemoteRepositoryListResponse(
  pagination: Option[PaginationInfo] = None,
  data: Vector[RemoteRepositoryListItem] = Vector.empty
)
object RemoteRepositoryListResponse {
  implicit val encodeRemoteRepositoryListResponse: _root_.io.circe.ObjectEncoder[RemoteRepositoryListResponse] = {
    // Empty, so the key filter below drops nothing.
    val readOnlyKeys = Set[String]()
    new _root_.io.circe.ObjectEncoder[RemoteRepositoryListResponse] {
      final def encodeObject(a: RemoteRepositoryListResponse): _root_.io.circe.JsonObject =
        // A None pagination is written as JSON null, not omitted.
        _root_.io.circe.JsonObject.fromIterable(Vector(("pagination", a.pagination.asJson), ("data", a.data.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteRepositoryListResponse: _root_.io.circe.Decoder[RemoteRepositoryListResponse] =
    new _root_.io.circe.Decoder[RemoteRepositoryListResponse] {
      final def apply(c: _root_.io.circe.HCursor): _root_.io.circe.Decoder.Result[RemoteRepositoryListResponse] =
        // Either-based, so the first failing field stops decoding.
        for {
          v0 <- c.downField("pagination").as[Option[PaginationInfo]]
          // A missing "data" key fails decoding despite the constructor default.
          v1 <- c.downField("data").as[Vector[RemoteRepositoryListItem]]
        } yield RemoteRepositoryListResponse(v0, v1)
    }
}
