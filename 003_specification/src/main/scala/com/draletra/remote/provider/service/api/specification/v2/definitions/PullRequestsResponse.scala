/*
 * Converts a paged pull-request list to and from a JSON object with "pagination" and "data" keys
 * via implicit circe instances.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import io.circe.syntax._
case class PullRequestsResponse (
  pagination: Option[PaginationInfo] = None,
  data: Vector[PullRequest] = Vector.empty
)

object PullRequestsResponse {
  
      implicit val encodePullRequestsResponse: io.circe.ObjectEncoder[PullRequestsResponse] = {
        // The set is empty, so the filter keeps both keys; a None pagination encodes as null.
        val readOnlyKeys = Set[String]()
        new io.circe.ObjectEncoder[PullRequestsResponse] {
          final def encodeObject(a: PullRequestsResponse): io.circe.JsonObject =
            io.circe.JsonObject.fromIterable(Vector(("pagination", a.pagination.asJson), ("data", a.data.asJson)))
        }.mapJsonObject(_.filterKeys(key => !readOnlyKeys.contains(key)))
      }
    
  
      implicit val decodePullRequestsResponse: io.circe.Decoder[PullRequestsResponse] = new io.circe.Decoder[PullRequestsResponse] {
        final def apply(c: io.circe.HCursor): io.circe.Decoder.Result[PullRequestsResponse] =
          for {
            v0 <- c.downField("pagination").as[Option[PaginationInfo]]
            // A missing pagination decodes to None, but a missing data field fails; the
            // constructor defaults are not used.
            v1 <- c.downField("data").as[Vector[PullRequest]]
          } yield PullRequestsResponse(v0, v1)
      }
    
}
