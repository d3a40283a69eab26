/*
 * Models a comment tied to a range of lines in a path, with a severity, and converts it to and
 * from JSON with circe. Severity is a closed set of three string-backed values. Its parse method
 * backs the decoder, and its ordering follows declaration position. The encoder writes five keys,
 * and the decoder reads the same keys back.
 */
package com.draletra.remote.provider.service.api.specification.v2
package definitions

import cats.implicits._
import io.circe.syntax._
case class NotificationsComment(path: String, severity: NotificationsComment.Severity, message: String, startLine: Long, endLine: Long)

object NotificationsComment {

  sealed abstract class Severity(val value: String) { override def toString: String = value.toString }
  object Severity {

    object members {
      case object Info extends Severity("info")
      case object Warning extends Severity("warning")
      case object Error extends Severity("error")
    }

    val Info: Severity = members.Info
    val Warning: Severity = members.Warning
    val Error: Severity = members.Error
    /**
     * Element order sets the Order instance: indexOf gives Info 0, Warning 1 and Error 2, so Info
     * < Warning < Error.
     */
    val values = Vector(Info, Warning, Error)

    /**
     * Matching is exact and case-sensitive, so "Info" yields None and only "info" matches.
     */
    def parse(value: String): Option[Severity] = values.find(_.value == value)

    implicit val encodeSeverity: io.circe.Encoder[Severity] = io.circe.Encoder[String].contramap(_.value)
    /**
     * An unknown string such as "fatal" fails with "fatal not a member of Severity".
     */
    implicit val decodeSeverity: io.circe.Decoder[Severity] = io.circe.Decoder[String].emap(value => parse(value).toRight(s"${value} not a member of Severity"))
    implicit val addPathSeverity: Implicits.AddPath[Severity] = Implicits.AddPath.build(_.value)
    implicit val showSeverity: Implicits.Show[Severity] = Implicits.Show.build(_.value)

    implicit val order: cats.Order[Severity] = cats.Order.by(values.indexOf)
  }
  implicit val encodeNotificationsComment: io.circe.ObjectEncoder[NotificationsComment] = {
    // The set is empty, so filterKeys drops nothing and all five keys are emitted.
    val readOnlyKeys = Set[String]()
    io.circe.ObjectEncoder.instance[NotificationsComment](a => io.circe.JsonObject.fromIterable(Vector(("path", a.path.asJson), ("severity", a.severity.asJson), ("message", a.message.asJson), ("startLine", a.startLine.asJson), ("endLine", a.endLine.asJson)))).mapJsonObject(_.filterKeys(key => !readOnlyKeys.contains(key)))
  }
  implicit val decodeNotificationsComment: io.circe.Decoder[NotificationsComment] = new io.circe.Decoder[NotificationsComment] {
    // Fields decode in order, and the first missing or mistyped field short-circuits the result as
    // a failure.
    final def apply(c: io.circe.HCursor): io.circe.Decoder.Result[NotificationsComment] = for {
      path <- c.downField("path").as[String]
      severity <- c.downField("severity").as[NotificationsComment.Severity]
      message <- c.downField("message").as[String]
      startLine <- c.downField("startLine").as[Long]
      endLine <- c.downField("endLine").as[Long]
    } yield NotificationsComment(path, severity, message, startLine, endLine)
  }
}
