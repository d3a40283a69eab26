package com.draletra.remote.provider.service.api.specification.v2

/**
 * Each implicit forwards to definitions$. Code in this package, or code that imports it, then
 * finds the date and time encoders and decoders in implicit scope without importing definitions$
 * itself.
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
