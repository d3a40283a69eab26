/*
 * Describes one organization entry in a list, with circe JSON encoding and decoding and two closed
 * string enumerations for the user's role and the organization's type. The encoder writes all six
 * fields in a fixed order and then filters out any key in its read-only set. The decoder reads the
 * fields in turn and stops at the first failure. Each enumeration converts to and from its exact
 * string value, and an unknown string fails decoding.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import _root_.cats.implicits._
import _root_.io.circe.syntax._
case class RemoteOrganizationListItem(
    id: String,
    name: String,
    avatar: String,
    userId: String,
    userRole: Option[RemoteOrganizationListItem.UserRole] = None,
    organizationType: RemoteOrganizationListItem.OrganizationType
)
object RemoteOrganizationListItem {
  implicit val encodeRemoteOrganizationListItem: _root_.io.circe.ObjectEncoder[RemoteOrganizationListItem] =
    {
      // Empty set, so the filter below keeps every key; naming a field here would remove it from
      // encoded output.
      val readOnlyKeys = Set[String]()

      new _root_.io.circe.ObjectEncoder[RemoteOrganizationListItem] {
        final def encodeObject(a: RemoteOrganizationListItem): _root_.io.circe.JsonObject =
          // A userRole of None is written as JSON null rather than being left out.
          _root_.io.circe.JsonObject.fromIterable(
            Vector(
              ("id", a.id.asJson),
              ("name", a.name.asJson),
              ("avatar", a.avatar.asJson),
              ("userId", a.userId.asJson),
              ("userRole", a.userRole.asJson),
              ("organizationType", a.organizationType.asJson)
            )
          )
      }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
    }
  implicit val decodeRemoteOrganizationListItem: _root_.io.circe.Decoder[RemoteOrganizationListItem] =
    new _root_.io.circe.Decoder[RemoteOrganizationListItem] {
      final def apply(c: _root_.io.circe.HCursor): _root_.io.circe.Decoder.Result[RemoteOrganizationListItem] =
        // The for-comprehension runs over Either, so the first field that fails returns its
        // DecodingFailure and the later fields are not read.
        for {
          v0 <- c.downField("id").as[String]
          v1 <- c.downField("name").as[String]
          v2 <- c.downField("avatar").as[String]
          v3 <- c.downField("userId").as[String]
          // A missing or null userRole decodes to None, but a present string that is neither Admin
          // nor Member fails the whole item.
          v4 <- c.downField("userRole").as[Option[RemoteOrganizationListItem.UserRole]]
          v5 <- c.downField("organizationType").as[RemoteOrganizationListItem.OrganizationType]
        } yield RemoteOrganizationListItem(v0, v1, v2, v3, v4, v5)
    }

  /**
   * toString returns the wire value, so Admin prints as Admin.
   */
  sealed abstract class UserRole(val value: String) { override def toString: String = value.toString }
  object UserRole {
    object members {
      case object Admin  extends UserRole("Admin")
      case object Member extends UserRole("Member")
    }

    /**
     * Declaring these as UserRole makes values a Vector[UserRole] instead of a vector of the
     * singleton case-object types.
     */
    val Admin: UserRole  = members.Admin
    val Member: UserRole = members.Member

    val values = Vector(Admin, Member)

    implicit val encodeUserRole: _root_.io.circe.Encoder[UserRole] =
      _root_.io.circe.Encoder[String].contramap[UserRole](_.value)

    implicit val decodeUserRole: _root_.io.circe.Decoder[UserRole] =
      // emap turns a None from parse into a failure, so "Owner" fails with the message "Owner not
      // a member of UserRole".
      _root_.io.circe.Decoder[String].emap { value =>
        parse(value).toRight(s"$value not a member of UserRole")
      }
    implicit val addPathUserRole: com.draletra.remote.provider.service.api.specification.v2.Implicits.AddPath[UserRole] =
      com.draletra.remote.provider.service.api.specification.v2.Implicits.AddPath
        .build((x: UserRole) => x.value)
    implicit val showUserRole: com.draletra.remote.provider.service.api.specification.v2.Implicits.Show[UserRole] =
      com.draletra.remote.provider.service.api.specification.v2.Implicits.Show.build((x: UserRole) => x.value)

    /**
     * Linear, case-sensitive search over values, so "admin" returns None.
     */
    def parse(value: String): Option[UserRole] = values.find(_.value == value)

    implicit val order: _root_.cats.Order[UserRole] =
      // Ordering follows position in values, so Admin (index 0) sorts before Member (index 1).
      _root_.cats.Order.by[UserRole, Int](values.indexOf)
  }

  sealed abstract class OrganizationType(val value: String) { override def toString: String = value.toString }
  object OrganizationType {
    object members {
      case object Organization extends OrganizationType("Organization")
      case object Account      extends OrganizationType("Account")
    }

    val Organization: OrganizationType = members.Organization
    val Account: OrganizationType      = members.Account

    /**
     * Order here sets the Order instance below, so Organization sorts before Account.
     */
    val values = Vector(Organization, Account)

    implicit val encodeOrganizationType: _root_.io.circe.Encoder[OrganizationType] =
      _root_.io.circe.Encoder[String].contramap[OrganizationType](_.value)

    implicit val decodeOrganizationType: _root_.io.circe.Decoder[OrganizationType] =
      _root_.io.circe.Decoder[String].emap { value =>
        // Same exact-match rule as UserRole; "account" in lowercase fails to decode.
        parse(value).toRight(s"$value not a member of OrganizationType")
      }
    implicit val addPathOrganizationType
        : com.draletra.remote.provider.service.api.specification.v2.Implicits.AddPath[OrganizationType] =
      com.draletra.remote.provider.service.api.specification.v2.Implicits.AddPath
        .build((x: OrganizationType) => x.value)
    implicit val showOrganizationType
        : com.draletra.remote.provider.service.api.specification.v2.Implicits.Show[OrganizationType] =
      com.draletra.remote.provider.service.api.specification.v2.Implicits.Show.build((x: OrganizationType) => x.value)

    /**
     * Case-sensitive lookup by value.
     */
    def parse(value: String): Option[OrganizationType] = values.find(_.value == value)

    implicit val order: _root_.cats.Order[OrganizationType] =
      _root_.cats.Order.by[OrganizationType, Int](values.indexOf)
  }
}
