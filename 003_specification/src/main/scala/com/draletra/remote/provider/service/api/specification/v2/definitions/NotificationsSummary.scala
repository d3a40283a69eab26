/*
 * Wraps one message string with circe codecs mapping it to and from a JSON object holding a single
 * "message" field.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe._
import io.circe.syntax._
case class NotificationsSummary(message: String)
object NotificationsSummary {

  implicit val encodeNotificationsSummary: ObjectEncoder[NotificationsSummary] = {
    // No keys are read-only, so the filter keeps every field.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[NotificationsSummary] {
      final def encodeObject(a: NotificationsSummary): JsonObject =
        JsonObject.fromIterable(Vector(("message", a.message.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeNotificationsSummary: Decoder[NotificationsSummary] = new Decoder[NotificationsSummary] {
    final def apply(c: HCursor): Decoder.Result[NotificationsSummary] =
      // Fails if "message" is missing or not a string; extra fields are ignored.
      for (v <- c.downField("message").as[String]) yield NotificationsSummary(message = v)
  }
}
