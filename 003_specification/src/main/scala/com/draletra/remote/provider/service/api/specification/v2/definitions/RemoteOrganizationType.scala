/*
 * A closed set of two string-valued organization kinds, with circe JSON codecs, path and display
 * rendering, string parsing and an ordering. Encoding writes a member's string. Decoding, parsing
 * and ordering all look members up in `values`.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import com.draletra.remote.provider.service.api.specification.v2.Implicits
sealed abstract class RemoteOrganizationType(val value: String) {
  override def toString: String = value.toString
}
object RemoteOrganizationType {

  object members {

    case object Organization extends RemoteOrganizationType("Organization")

    case object Account extends RemoteOrganizationType("Account")

  }

  val Organization: RemoteOrganizationType = members.Organization
  val Account: RemoteOrganizationType = members.Account

  /**
   * A new member must also be appended here, or `parse` and decoding reject its string.
   */
  val values = Vector(Organization, Account)

  import io.circe.{Decoder, Encoder}
  import cats.implicits._
  implicit val encodeRemoteOrganizationType: Encoder[RemoteOrganizationType] =
    Encoder[String].contramap[RemoteOrganizationType](_.value)

  implicit val decodeRemoteOrganizationType: Decoder[RemoteOrganizationType] =
    // Matching is exact and case-sensitive, so "Account" decodes but "account" fails with "account
    // not a member of RemoteOrganizationType".
    Decoder[String].emap((value: String) =>
      parse(value).toRight(left = s"$value not a member of RemoteOrganizationType"))

  implicit val addPathRemoteOrganizationType: Implicits.AddPath[RemoteOrganizationType] =
    Implicits.AddPath.build[RemoteOrganizationType](_.value)

  implicit val showRemoteOrganizationType: Implicits.Show[RemoteOrganizationType] =
    Implicits.Show.build[RemoteOrganizationType](_.value)

  /**
   * This is a linear scan over `values`, and any unlisted string gives None.
   */
  def parse(value: String): Option[RemoteOrganizationType] = values.find(_.value == value)

  // Members are ordered by their position in `values`
  implicit val order: cats.Order[RemoteOrganizationType] =
    // Organization (index 0) sorts before Account (index 1).
    cats.Order.by[RemoteOrganizationType, Int](value => RemoteOrganizationType.values.indexOf(value))
}
