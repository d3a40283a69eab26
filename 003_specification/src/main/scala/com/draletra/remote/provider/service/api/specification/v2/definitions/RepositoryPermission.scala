/*
 * Converts a three-flag repository permission record to and from a JSON object with admin, push
 * and pull keys, through implicit circe codecs.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe._
import io.circe.syntax._
case class RepositoryPermission(admin: Boolean, push: Boolean, pull: Boolean)
object RepositoryPermission {
  implicit val encodeRepositoryPermission: ObjectEncoder[RepositoryPermission] = {
    // The set is empty, so the key filter below removes nothing and all three keys are written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[RepositoryPermission] {
      final def encodeObject(a: RepositoryPermission): JsonObject =
        JsonObject.fromIterable(
          Vector(("admin", a.admin.asJson), ("push", a.push.asJson), ("pull", a.pull.asJson))
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRepositoryPermission: Decoder[RepositoryPermission] =
    new Decoder[RepositoryPermission] {
      final def apply(c: HCursor): Decoder.Result[RepositoryPermission] =
        // Fields are read in this order, and the first missing or non-boolean field ends decoding
        // with that failure; other keys are ignored.
        for {
          v0 <- c.downField("admin").as[Boolean]
          v1 <- c.downField("push").as[Boolean]
          v2 <- c.downField("pull").as[Boolean]
        } yield RepositoryPermission(v0, v1, v2)
    }
}
