/*
 * Models one annotation on a file (path, severity level, title, message, start and end line) with
 * its circe JSON codecs. AnnotationLevel is a closed set of three string-valued levels: it encodes
 * as its string, decodes by matching that string against `values`, and is ordered by position
 * there. Annotation encodes to a six-key JSON object and decodes the same keys, stopping at the
 * first missing or mistyped one.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import cats.implicits._
import com.draletra.remote.provider.service.api.specification.v2.Implicits._
import com.draletra.remote.provider.service.api.specification.v2.definitions.Annotation.AnnotationLevel
import io.circe.syntax._
import io.circe.{Decoder, Encoder, HCursor, JsonObject, ObjectEncoder}

case class Annotation(
    path: /* The path to the file */ String,
    annotationLevel: AnnotationLevel,
    title: String,
    message: String,
    startLine: Long,
    endLine: Long
)

object Annotation {

  sealed abstract class AnnotationLevel(val value: String) {
    override def toString: String = value.toString
  }

  object AnnotationLevel {

    object members {
      case object Notice extends AnnotationLevel(value = "notice")

      case object Warning extends AnnotationLevel(value = "warning")

      case object Failure extends AnnotationLevel(value = "failure")

    }

    /**
     * Typed as AnnotationLevel, so callers see the base type rather than each case object's own
     * type.
     */
    val Notice: AnnotationLevel = members.Notice
    val Warning: AnnotationLevel = members.Warning
    val Failure: AnnotationLevel = members.Failure

    /**
     * `parse` and `order` both rely on this vector, so a new member left out would never decode
     * and would get index -1 in the ordering; here Notice < Warning < Failure.
     */
    val values = Vector(Notice, Warning, Failure)

    implicit val encodeAnnotationLevel: Encoder[AnnotationLevel] =
      Encoder.encodeString.contramap[AnnotationLevel](_.value)

    implicit val decodeAnnotationLevel: Decoder[AnnotationLevel] =
      Decoder.decodeString.emap { str =>
        // Matching is exact and case-sensitive: "Notice" or "error" gives None, failing with e.g.
        // "error not a member of AnnotationLevel".
        parse(str).toRight(s"$str not a member of AnnotationLevel")
      }

    implicit val addPathAnnotationLevel: AddPath[AnnotationLevel] = AddPath.build[AnnotationLevel](_.value)

    implicit val showAnnotationLevel: Show[AnnotationLevel] = Show.build[AnnotationLevel](_.value)

    def parse(value: String): Option[AnnotationLevel] = values.find(_.value == value)

    // Members are ordered by their position in `values`
    implicit val order: cats.Order[AnnotationLevel] = cats.Order.by[AnnotationLevel, Int](values.indexOf(_))
  }

  implicit val encodeAnnotation: ObjectEncoder[Annotation] = {
    // This set is empty, so the filter below keeps all six keys.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[Annotation] {
      final def encodeObject(a: Annotation): JsonObject =
        JsonObject.fromIterable(
          Vector(
            ("path", a.path.asJson),
            ("annotationLevel", a.annotationLevel.asJson),
            ("title", a.title.asJson),
            ("message", a.message.asJson),
            ("startLine", a.startLine.asJson),
            ("endLine", a.endLine.asJson)
          )
        )
    }.mapJsonObject(_.filterKeys(key => !readOnlyKeys.contains(key)))
  }

  implicit val decodeAnnotation: Decoder[Annotation] = new Decoder[Annotation] {
    final def apply(c: HCursor): Decoder.Result[Annotation] =
      // Either short-circuits, so only the first failing field's error is reported.
      for {
        v0 <- c.downField("path").as[String]
        v1 <- c.downField("annotationLevel").as[AnnotationLevel]
        v2 <- c.downField("title").as[String]
        v3 <- c.downField("message").as[String]
        v4 <- c.downField("startLine").as[Long]
        v5 <- c.downField("endLine").as[Long]
      } yield Annotation(v0, v1, v2, v3, v4, v5)
  }
}
