/*
 * Supplies the circe JSON decoders and encoders for java.time values used by the v2 definitions,
 * with more lenient decoding for three types. The object holds explicitly typed instances built
 * from the circe java8 time instances. The package object then exposes each one as an implicit, so
 * code in the definitions package finds them without an import.
 */
package com.draletra.remote.provider.service.api.specification.v2

import _root_.io.circe.java8.time._
import _root_.io.circe.Decoder
import _root_.io.circe.Encoder
import cats.syntax.either._

object definitions$ {
  /**
   * Tries the ISO-8601 string form first and, if that fails, reads a JSON number as milliseconds
   * since the epoch, so 1000 decodes to one second after the epoch.
   */
  val guardrailDecodeInstant: Decoder[java.time.Instant]                 = Decoder[java.time.Instant].or(Decoder[Long].map(java.time.Instant.ofEpochMilli))
  /**
   * As a fallback, parses a full instant and keeps only its calendar date in UTC, dropping the
   * time of day.
   */
  val guardrailDecodeLocalDate: Decoder[java.time.LocalDate]             = Decoder[java.time.LocalDate].or(Decoder[java.time.Instant].map(_.atZone(java.time.ZoneOffset.UTC).toLocalDate))
  val guardrailDecodeLocalDateTime: Decoder[java.time.LocalDateTime]     = Decoder[java.time.LocalDateTime]
  val guardrailDecodeLocalTime: Decoder[java.time.LocalTime]             = Decoder[java.time.LocalTime]
  /**
   * Uses the same UTC fallback as the LocalDate decoder, so a value decoded from an instant always
   * carries a zero offset.
   */
  val guardrailDecodeOffsetDateTime: Decoder[java.time.OffsetDateTime]   = Decoder[java.time.OffsetDateTime].or(Decoder[java.time.Instant].map(_.atZone(java.time.ZoneOffset.UTC).toOffsetDateTime))
  val guardrailDecodeZonedDateTime: Decoder[java.time.ZonedDateTime]     = Decoder[java.time.ZonedDateTime]
  /**
   * The encoders add no alternatives and always write the standard circe form.
   */
  val guardrailEncodeInstant: Encoder[java.time.Instant]                 = Encoder[java.time.Instant]
  val guardrailEncodeLocalDate: Encoder[java.time.LocalDate]             = Encoder[java.time.LocalDate]
  val guardrailEncodeLocalDateTime: Encoder[java.time.LocalDateTime]     = Encoder[java.time.LocalDateTime]
  val guardrailEncodeLocalTime: Encoder[java.time.LocalTime]             = Encoder[java.time.LocalTime]
  val guardrailEncodeOffsetDateTime: Encoder[java.time.OffsetDateTime]   = Encoder[java.time.OffsetDateTime]
  val guardrailEncodeZonedDateTime: Encoder[java.time.ZonedDateTime]     = Encoder[java.time.ZonedDateTime]
}

/**
 * The types are inferred from the typed vals above, so each implicit keeps its exact Decoder or
 * Encoder type.
 */
package object definitions {
  implicit val guardrailDecodeInstant = definitions$.guardrailDecodeInstant
  implicit val guardrailDecodeLocalDate = definitions$.guardrailDecodeLocalDate
  implicit val guardrailDecodeLocalDateTime = definitions$.guardrailDecodeLocalDateTime
  implicit val guardrailDecodeLocalTime = definitions$.guardrailDecodeLocalTime
  implicit val guardrailDecodeOffsetDateTime = definitions$.guardrailDecodeOffsetDateTime
  implicit val guardrailDecodeZonedDateTime = definitions$.guardrailDecodeZonedDateTime
  implicit val guardrailEncodeInstant = definitions$.guardrailEncodeInstant
  implicit val guardrailEncodeLocalDate = definitions$.guardrailEncodeLocalDate
  implicit val guardrailEncodeLocalDateTime = definitions$.guardrailEncodeLocalDateTime
  implicit val guardrailEncodeLocalTime = definitions$.guardrailEncodeLocalTime
  implicit val guardrailEncodeOffsetDateTime = definitions$.guardrailEncodeOffsetDateTime
  implicit val guardrailEncodeZonedDateTime = definitions$.guardrailEncodeZonedDateTime
}
