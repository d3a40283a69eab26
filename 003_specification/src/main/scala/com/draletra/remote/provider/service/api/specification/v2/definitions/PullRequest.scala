/*
 * Encodes and decodes an open pull request as a JSON object with the keys "number" and "headSha".
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe._
import io.circe.syntax._
/**
 * An open pull request, addressed as createNotifications addresses it: by its number and the head
 * commit.
 */
case class PullRequest(number: Long, headSha: String)
object PullRequest {

  implicit val encodePullRequest: ObjectEncoder[PullRequest] = {
    // Empty, so the filter below drops no key.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[PullRequest] {
      final def encodeObject(a: PullRequest): JsonObject =
        JsonObject.fromIterable(Vector(("number", a.number.asJson), ("headSha", a.headSha.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodePullRequest: Decoder[PullRequest] = new Decoder[PullRequest] {
    final def apply(c: HCursor): Decoder.Result[PullRequest] =
      for {
        // A missing field or a number that is not a whole Long fails the decode; for-comprehension
        // order means the number is checked first.
        v0 <- c.downField("number").as[Long]
        v1 <- c.downField("headSha").as[String]
      } yield PullRequest(v0, v1)
  }
}
