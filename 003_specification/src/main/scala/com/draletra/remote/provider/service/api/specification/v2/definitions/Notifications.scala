/*
 * Defines a notification record and its circe JSON codec pair. The encoder writes all six fields
 * under their own names, then drops any read-only keys. The decoder reads the same keys back,
 * stopping at the first missing or mistyped field.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import io.circe.syntax._
case class Notifications(identifier: String, name: String, detailsUrl: String, status: Option[NotificationsStatus] = None, comments: Vector[NotificationsComment] = Vector.empty[NotificationsComment], summary: Option[NotificationsSummary] = None)
object Notifications {
  implicit val encodeNotifications: io.circe.ObjectEncoder[Notifications] = {
    // The set is empty, so the key filter removes nothing.
    val readOnlyKeys = Set[String]()
    new io.circe.ObjectEncoder[Notifications] { final def encodeObject(a: Notifications): io.circe.JsonObject = io.circe.JsonObject.fromIterable(Vector(("identifier", a.identifier.asJson), ("name", a.name.asJson), ("detailsUrl", a.detailsUrl.asJson), ("status", a.status.asJson), ("comments", a.comments.asJson), ("summary", a.summary.asJson))) }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  /**
   * Option fields become None when their key is absent or null. A missing "comments" key fails
   * here rather than taking the empty-Vector default.
   */
  implicit val decodeNotifications: io.circe.Decoder[Notifications] = new io.circe.Decoder[Notifications] { final def apply(c: io.circe.HCursor): io.circe.Decoder.Result[Notifications] = for (v0 <- c.downField("identifier").as[String]; v1 <- c.downField("name").as[String]; v2 <- c.downField("detailsUrl").as[String]; v3 <- c.downField("status").as[Option[NotificationsStatus]]; v4 <- c.downField("comments").as[Vector[NotificationsComment]]; v5 <- c.downField("summary").as[Option[NotificationsSummary]]) yield Notifications(v0, v1, v2, v3, v4, v5) }
}
