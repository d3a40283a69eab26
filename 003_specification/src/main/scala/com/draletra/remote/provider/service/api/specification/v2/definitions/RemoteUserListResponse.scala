/*
 * Converts a paginated user list to and from a circe JSON object with the keys pagination and
 * data. Decoding reads pagination first, then data, and stops at the first failure.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import io.circe.syntax._
case class RemoteUserListResponse(pagination: Option[PaginationInfo] = None,
                                  data: Vector[RemoteUser] = Vector.empty[RemoteUser])
object RemoteUserListResponse {
  /**
   * A None pagination is written as JSON null rather than being omitted.
   */
  implicit val encodeRemoteUserListResponse: _root_.io.circe.ObjectEncoder[RemoteUserListResponse] = {
    // Empty, so the key filter below removes nothing and both keys are always written.
    val readOnlyKeys = Set[String]()
    _root_.io.circe.ObjectEncoder
      .instance[RemoteUserListResponse](a =>
        _root_.io.circe.JsonObject.fromIterable(
          Vector(("pagination", a.pagination.asJson), ("data", a.data.asJson))
        )
      )
      .mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteUserListResponse: _root_.io.circe.Decoder[RemoteUserListResponse] =
    new _root_.io.circe.Decoder[RemoteUserListResponse] {

      final def apply(c: _root_.io.circe.HCursor): _root_.io.circe.Decoder.Result[RemoteUserListResponse] =
        for {
          // An absent or null pagination key decodes to None.
          v0 <- c.downField("pagination").as[Option[PaginationInfo]]
          // Unlike pagination, a missing data key fails decoding instead of falling back to the
          // empty default.
          v1 <- c.downField("data").as[Vector[RemoteUser]]
        } yield RemoteUserListResponse(v0, v1)
    }
}
