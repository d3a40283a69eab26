/*
 * Converts a remote repository membership to and from a JSON object whose only key is "userId",
 * using circe.
 */
package com.draletra.remote.provider.service.api.specification.definitions
import io.circe._
import io.circe.syntax._
import cats.syntax.either._
case class RemoteRepositoryMembership(/* User id in the remote provider */
                                      userId: String)
object RemoteRepositoryMembership {
  implicit val encodeRemoteRepositoryMembership: ObjectEncoder[RemoteRepositoryMembership] = {
      val readOnlyKeys = Set[String]()
      Encoder.forProduct1[RemoteRepositoryMembership, String]("userId"){(o: RemoteRepositoryMembership) =>
        // With no read-only keys, the filter keeps "userId" in the encoded output.
        o.userId}.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))}
  /**
   * Decoding fails unless "userId" is present and holds a JSON string.
   */
  implicit val decodeRemoteRepositoryMembership: Decoder[RemoteRepositoryMembership] = Decoder.forProduct1[RemoteRepositoryMembership, String]("userId")(RemoteRepositoryMembership.apply)
}
