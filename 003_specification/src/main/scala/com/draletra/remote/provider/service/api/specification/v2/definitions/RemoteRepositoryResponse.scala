/*
 * Converts a response wrapping one RemoteRepository to and from a JSON object with a single "data"
 * field, using circe codecs for RemoteRepository.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe.syntax._
case class RemoteRepositoryResponse(data: RemoteRepository)
object RemoteRepositoryResponse {
  implicit val encodeRemoteRepositoryResponse: io.circe.ObjectEncoder[RemoteRepositoryResponse] = {
    // Keys in this set are dropped after encoding; it is empty, so "data" is always kept.
    val readOnlyKeys = Set[String]()
    new io.circe.ObjectEncoder[RemoteRepositoryResponse] {
      final def encodeObject(a: RemoteRepositoryResponse): io.circe.JsonObject =
        io.circe.JsonObject.fromIterable(Vector(("data", a.data.asJson)))
    }.mapJsonObject(_.filterKeys(!readOnlyKeys.contains(_)))
  }
  implicit val decodeRemoteRepositoryResponse: io.circe.Decoder[RemoteRepositoryResponse] =
    new io.circe.Decoder[RemoteRepositoryResponse] {
      final def apply(c: io.circe.HCursor): io.circe.Decoder.Result[RemoteRepositoryResponse] =
        // Decoding fails if "data" is absent or is not a valid RemoteRepository.
        for { v0 <- c.downField("data").as[RemoteRepository] } yield RemoteRepositoryResponse(v0)
    }
}
