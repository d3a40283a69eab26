/*
 * Checks the generated definitions' JSON rules: case-sensitive enums, optional versus required
 * fields, lenient date decoding, and enum ordering.
 */
package com.draletra.remote.provider.service.api.specification

import java.time.{Instant, LocalDate}

import com.draletra.remote.provider.service.api.specification.v2.definitions._
import io.circe.{Decoder, Json}
import io.circe.parser.decode
import org.junit.Assert._
import org.junit.Test

class DefinitionsTest {

  @Test def enumValuesOutsideTheirMembersFailToDecode(): Unit = {
    // Lowercase "account" is rejected, so enum matching is case-sensitive.
    assertEquals(Left("account not a member of RemoteOrganizationType"),
      Decoder[RemoteOrganizationType].decodeJson(Json.fromString("account")).left.map(_.message))
    assertTrue(decode[RemoteOrganizationListItem]("""{"id":"1","name":"a","avatar":"b","userId":"u","userRole":"Owner","organizationType":"Account"}""")
      .left.exists(_.getMessage.contains("Owner not a member of UserRole")))
  }

  @Test def optionalFieldsMayBeMissingOrNullButRequiredOnesMayNot(): Unit = {
    val empty = RemoteOrganizationsListResponse(None, Vector.empty)
    assertEquals(Right(empty), decode[RemoteOrganizationsListResponse]("""{"data":[]}"""))
    assertEquals(Right(empty), decode[RemoteOrganizationsListResponse]("""{"pagination":null,"data":[]}"""))
    // "data" is required, so leaving it out fails.
    assertTrue(decode[RemoteOrganizationsListResponse]("""{"pagination":null}""").isLeft)
  }

  @Test def dateDecodersFallBackToEpochMillisecondsAndInstants(): Unit = {
    // A bare number is read as epoch milliseconds.
    assertEquals(Right(Instant.ofEpochMilli(1500)), v2.definitions.guardrailDecodeInstant.decodeJson(Json.fromLong(1500)))
    // A full timestamp string is accepted where only a date is needed and gives 2026-01-02.
    assertEquals(Right(LocalDate.of(2026, 1, 2)), v2.definitions.guardrailDecodeLocalDate.decodeJson(Json.fromString("2026-01-02T23:30:00Z")))
    // The unversioned definitions keep the same fallbacks.
    assertEquals(Right(Instant.ofEpochMilli(1500)), definitions.guardrailDecodeInstant.decodeJson(Json.fromLong(1500)))
    assertEquals(Right(LocalDate.of(2026, 1, 2)), definitions.guardrailDecodeLocalDate.decodeJson(Json.fromString("2026-01-02T23:30:00Z")))
  }

  @Test def enumOrderFollowsValues(): Unit =
    // Sorting by `order` reproduces the sequence in `values`.
    assertEquals(RemoteOrganizationType.values, Vector(RemoteOrganizationType.Account, RemoteOrganizationType.Organization).sorted(RemoteOrganizationType.order.toOrdering))
}
