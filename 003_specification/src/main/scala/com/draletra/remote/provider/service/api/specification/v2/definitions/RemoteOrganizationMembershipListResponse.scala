/*
 * Holds one page of organization memberships with optional pagination, plus circe codecs for its
 * JSON form. The encoder writes both fields and then drops any key named as read-only. The decoder
 * reads the same two fields and stops at the first failure.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import io.circe.syntax._
import io.circe._

case class RemoteOrganizationMembershipListResponse(pagination: Option[PaginationInfo] = None,
                                                    data: Vector[RemoteOrganizationMembership] = Vector.empty)

object RemoteOrganizationMembershipListResponse {

  implicit val encodeRemoteOrganizationMembershipListResponse: ObjectEncoder[RemoteOrganizationMembershipListResponse] =
    {
      // This set is empty, so the filter below removes nothing and both keys are always written.
      val readOnlyKeys = Set[String]()
      new ObjectEncoder[RemoteOrganizationMembershipListResponse] {
        final def encodeObject(a: RemoteOrganizationMembershipListResponse): JsonObject =
          JsonObject.fromIterable(
            Vector(
              ("pagination", a.pagination.asJson),
              ("data", a.data.asJson)
            )
          )
      }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
    }

  implicit val decodeRemoteOrganizationMembershipListResponse: Decoder[RemoteOrganizationMembershipListResponse] =
    (c: HCursor) =>
      for {
        // A missing or null pagination decodes to None, but a missing data field fails, because
        // the case-class defaults are not used here.
        v0 <- c.downField("pagination").as[Option[PaginationInfo]]
        v1 <- c.downField("data").as[Vector[RemoteOrganizationMembership]]
      } yield
        RemoteOrganizationMembershipListResponse(
          pagination = v0,
          data = v1
        )
}
