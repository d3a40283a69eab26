/*
 * Maps a callback/secret pair of strings to and from a JSON object with circe, using the same two
 * keys in both directions.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import io.circe.Decoder.Result
import io.circe._
import io.circe.syntax._
case class SystemHook(callback: String, secret: String)

object SystemHook {

  implicit val encodeSystemHook: ObjectEncoder[SystemHook] = {
    // This set is empty, so the key filter below keeps both fields in every encoded object.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[SystemHook] {
      final def encodeObject(a: SystemHook): JsonObject =
        JsonObject.fromIterable(Vector(("callback", a.callback.asJson), ("secret", a.secret.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeSystemHook: Decoder[SystemHook] = new Decoder[SystemHook] {
    final def apply(c: HCursor): Result[SystemHook] =
      // The Either-based for-comprehension stops at the first failure, so a missing or non-string
      // "callback" is reported before "secret" is read.
      for {
        v0 <- c.downField("callback").as[String]
        v1 <- c.downField("secret").as[String]
      } yield SystemHook(v0, v1)
  }
}
