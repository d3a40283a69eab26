/*
 * Converts a paged list of remote organizations to and from JSON: the encoder writes the optional
 * pagination info and the item vector under fixed keys, and the decoder reads them back.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe.syntax._
import io.circe.{Decoder, HCursor, JsonObject, ObjectEncoder}
case class RemoteOrganizationsListResponse(pagination: Option[PaginationInfo] = None,
                                           data: Vector[RemoteOrganizationListItem] = Vector.empty)
object RemoteOrganizationsListResponse {
  implicit val encodeRemoteOrganizationsListResponse: ObjectEncoder[RemoteOrganizationsListResponse] = {
    // The set is empty, so the filter below removes nothing and both keys are always written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[RemoteOrganizationsListResponse] {
      final def encodeObject(a: RemoteOrganizationsListResponse): JsonObject =
        // A `None` pagination is written as JSON null rather than being left out.
        JsonObject.fromIterable(Vector(("pagination", a.pagination.asJson), ("data", a.data.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeRemoteOrganizationsListResponse: Decoder[RemoteOrganizationsListResponse] =
    new Decoder[RemoteOrganizationsListResponse] {
      final def apply(c: HCursor): Decoder.Result[RemoteOrganizationsListResponse] =
        for {
          // A missing or null "pagination" field decodes to `None`.
          v0 <- c.downField("pagination").as[Option[PaginationInfo]]
          // "data" has no fallback: if the field is missing, decoding fails even though the case
          // class defaults it to empty.
          v1 <- c.downField("data").as[Vector[RemoteOrganizationListItem]]
        } yield RemoteOrganizationsListResponse(v0, v1)
    }
}
