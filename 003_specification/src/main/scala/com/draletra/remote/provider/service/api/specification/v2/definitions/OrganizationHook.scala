/*
 * Holds a webhook registration made of a callback, a secret and an optional event list, with circe
 * codecs that write all three fields as one JSON object and read them back; decoding fails on the
 * first missing or mistyped callback or secret.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import io.circe.syntax._
import io.circe.{Decoder, HCursor, JsonObject, ObjectEncoder}

case class OrganizationHook(callback: String, secret: String, events: Option[Vector[String]] = None)

object OrganizationHook {

  implicit val encodeOrganizationHook: ObjectEncoder[OrganizationHook] = {
    // The set is empty, so the filter below drops nothing and every field is written, with events
    // as JSON null when it is None.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[OrganizationHook] {
      final def encodeObject(a: OrganizationHook): JsonObject =
        JsonObject.fromIterable(
          Vector(("callback", a.callback.asJson), ("secret", a.secret.asJson), ("events", a.events.asJson))
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeOrganizationHook: Decoder[OrganizationHook] = new Decoder[OrganizationHook] {
    final def apply(c: HCursor): Decoder.Result[OrganizationHook] =
      for {
        v0 <- c.downField("callback").as[String]
        v1 <- c.downField("secret").as[String]
        // Decoding as an Option turns an absent or null events field into None instead of failing.
        v2 <- c.downField("events").as[Option[Vector[String]]]
      } yield OrganizationHook(v0, v1, v2)
  }

}
