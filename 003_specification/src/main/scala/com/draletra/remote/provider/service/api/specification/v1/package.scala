/*
 * Holds circe encoders and decoders for java.time types, built from the instances brought in by
 * the io.circe.java8.time import; only the decoders for Instant, LocalDate and OffsetDateTime add
 * fallbacks.
 */
package com.draletra.remote.provider.service.api.specification.v1

import io.circe.java8.time._

object definitions$ {
  val guardrailDecodeInstant =
    // A number that is not a string is read as epoch milliseconds, so 1000 decodes to one second
    // after the epoch.
    io.circe.Decoder[java.time.Instant].or(io.circe.Decoder.decodeLong.map(java.time.Instant.ofEpochMilli))
  /**
   * Falls back to the plain Instant decoder, not the epoch-millisecond one above, taking the date
   * in UTC.
   */
  val guardrailDecodeLocalDate = io.circe.Decoder[java.time.LocalDate].or(
    io.circe.Decoder[java.time.Instant].map(_.atZone(java.time.ZoneOffset.UTC).toLocalDate)
  )
  /**
   * No fallback here, unlike the three fallback decoders.
   */
  val guardrailDecodeLocalDateTime = io.circe.Decoder[java.time.LocalDateTime]
  val guardrailDecodeLocalTime     = io.circe.Decoder[java.time.LocalTime]
  val guardrailDecodeOffsetDateTime = io.circe.Decoder[java.time.OffsetDateTime].or(
    io.circe.Decoder[java.time.Instant].map(_.atZone(java.time.ZoneOffset.UTC).toOffsetDateTime)
  )
  val guardrailDecodeZonedDateTime = io.circe.Decoder[java.time.ZonedDateTime]
  val guardrailEncodeInstant       = io.circe.Encoder[java.time.Instant]
  val guardrailEncodeLocalDate     = io.circe.Encoder[java.time.LocalDate]
  val guardrailEncodeLocalDateTime = io.circe.Encoder[java.time.LocalDateTime]
  val guardrailEncodeLocalTime     = io.circe.Encoder[java.time.LocalTime]
  val guardrailEncodeOffsetDateTime = io.circe.Encoder[java.time.OffsetDateTime]
  val guardrailEncodeZonedDateTime  = io.circe.Encoder[java.time.ZonedDateTime]
}
