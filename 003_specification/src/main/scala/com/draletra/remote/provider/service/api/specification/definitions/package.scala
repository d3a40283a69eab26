/*
 * Exposes circe JSON decoders and encoders for six java.time types as implicits in the definitions
 * package. Each instance only forwards to the member of the same name in `definitions$`.
 */
package com.draletra.remote.provider.service.api.specification

/**
 * Members of a package object are in implicit scope for code in package definitions, so that code
 * finds these without an import. Other packages must import definitions._ to use them.
 */
package object definitions {
  import io.circe.{ Decoder, Encoder }
  /**
   * Each val holds no logic. Changing how a type is read means changing the matching member of
   * `definitions$`, and its encoder should change with it so values round-trip.
   */
  implicit val guardrailDecodeInstant: Decoder[java.time.Instant] =
    `definitions$`.guardrailDecodeInstant
  implicit val guardrailDecodeLocalDate: Decoder[java.time.LocalDate] =
    `definitions$`.guardrailDecodeLocalDate
  implicit val guardrailDecodeLocalDateTime: Decoder[java.time.LocalDateTime] =
    `definitions$`.guardrailDecodeLocalDateTime
  implicit val guardrailDecodeLocalTime: Decoder[java.time.LocalTime] =
    `definitions$`.guardrailDecodeLocalTime
  implicit val guardrailDecodeOffsetDateTime: Decoder[java.time.OffsetDateTime] =
    `definitions$`.guardrailDecodeOffsetDateTime
  implicit val guardrailDecodeZonedDateTime: Decoder[java.time.ZonedDateTime] =
    `definitions$`.guardrailDecodeZonedDateTime
  /**
   * Encoders match the decoders above one for one. A second implicit of the same type in scope
   * would make resolution fail as ambiguous.
   */
  implicit val guardrailEncodeInstant: Encoder[java.time.Instant] =
    `definitions$`.guardrailEncodeInstant
  implicit val guardrailEncodeLocalDate: Encoder[java.time.LocalDate] =
    `definitions$`.guardrailEncodeLocalDate
  implicit val guardrailEncodeLocalDateTime: Encoder[java.time.LocalDateTime] =
    `definitions$`.guardrailEncodeLocalDateTime
  implicit val guardrailEncodeLocalTime: Encoder[java.time.LocalTime] =
    `definitions$`.guardrailEncodeLocalTime
  implicit val guardrailEncodeOffsetDateTime: Encoder[java.time.OffsetDateTime] =
    `definitions$`.guardrailEncodeOffsetDateTime
  implicit val guardrailEncodeZonedDateTime: Encoder[java.time.ZonedDateTime] =
    `definitions$`.guardrailEncodeZonedDateTime
}
