/*
 * Converts a repository's admin, push and pull flags to and from a JSON object of three booleans,
 * through implicit circe codecs.
 */
package com.draletra.remote.provider.service.api.specification.definitions
import io.circe._
import io.circe.syntax._
import cats.syntax.either._

case class RepositoryPermission(admin: Boolean, push: Boolean, pull: Boolean)
object RepositoryPermission {
  implicit val encodeRepositoryPermission: ObjectEncoder[RepositoryPermission] = {
    val readOnlyKeys = Set[String]()
    Encoder
      .forProduct3[RepositoryPermission, Boolean, Boolean, Boolean]("admin", "push", "pull")(
        o => (o.admin, o.push, o.pull)
      )
      .mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  /**
   * Decoding fails if any of the three keys is missing or is not a JSON boolean; extra keys are
   * ignored.
   */
  implicit val decodeRepositoryPermission: Decoder[RepositoryPermission] =
    Decoder.forProduct3[RepositoryPermission, Boolean, Boolean, Boolean]("admin", "push", "pull")(
      RepositoryPermission.apply
    )
}
