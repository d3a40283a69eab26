/*
 * Gives the v1 definitions package its implicits and type names without defining any of its own:
 * the implicits forward members of definitions$, and the types alias classes from other packages.
 */
package com.draletra.remote.provider.service.api.specification.v1

package object definitions {
  /**
   * Each value is forwarded unchanged from definitions$; as package-object members, they are in
   * scope for all code in this package without an import.
   */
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

  /**
   * The v1 routes answer with the v1 definitions kept in the unversioned package, and with the only
   * SystemHook there is.
   */
  type Error = com.draletra.remote.provider.service.api.specification.definitions.Error
  /**
   * Aliases are type equalities, so values pass between v1 and the unversioned package without any
   * conversion.
   */
  type OrganizationHook = com.draletra.remote.provider.service.api.specification.definitions.OrganizationHook
  type RemoteOrganization = com.draletra.remote.provider.service.api.specification.definitions.RemoteOrganization
  type RemoteRepositoryMembership = com.draletra.remote.provider.service.api.specification.definitions.RemoteRepositoryMembership
  /**
   * Renamed here: RemoteRepositoryListItem and RemoteRepository denote one type.
   */
  type RemoteRepositoryListItem = com.draletra.remote.provider.service.api.specification.definitions.RemoteRepository
  type SystemHook = com.draletra.remote.provider.service.api.specification.v2.definitions.SystemHook
}
