/*
 * Circe JSON codecs for java.time types, built from the io.circe.java8.time instances, with some
 * decoders that accept a second input form.
 */
package com.draletra.remote.provider.service.api.specification
import java.time._
import io.circe.{Decoder, Encoder}
import io.circe.java8.time._

object definitions$ {
  // Decoders fall back to epoch milliseconds or instants where the ISO form doesn't parse
  val guardrailDecodeInstant = Decoder[Instant].or(Decoder[Long].map(Instant.ofEpochMilli))
  /**
   * An instant is converted at UTC, so the resulting date is the UTC calendar day, not a local
   * one.
   */
  val guardrailDecodeLocalDate = Decoder[LocalDate].or(Decoder[Instant].map(_.atZone(ZoneOffset.UTC).toLocalDate))
  val guardrailDecodeLocalDateTime = Decoder[LocalDateTime]
  val guardrailDecodeLocalTime = Decoder[LocalTime]
  /**
   * An instant input always decodes with a +00:00 offset.
   */
  val guardrailDecodeOffsetDateTime = Decoder[OffsetDateTime].or(Decoder[Instant].map(_.atZone(ZoneOffset.UTC).toOffsetDateTime))
  val guardrailDecodeZonedDateTime = Decoder[ZonedDateTime]
  /**
   * Encoders have no fallback, so a value decoded from milliseconds is written back in the ISO
   * form.
   */
  val guardrailEncodeInstant = Encoder[Instant]
  val guardrailEncodeLocalDate = Encoder[LocalDate]
  val guardrailEncodeLocalDateTime = Encoder[LocalDateTime]
  val guardrailEncodeLocalTime = Encoder[LocalTime]
  val guardrailEncodeOffsetDateTime = Encoder[OffsetDateTime]
  val guardrailEncodeZonedDateTime = Encoder[ZonedDateTime]
}
