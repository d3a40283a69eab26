/*
 * Models a remote organization record with a closed set of user roles, and gives circe JSON
 * encoding and decoding for both. Roles are written as their string value and decode only when the
 * string exactly matches a known role. The organization encoder writes five fields in fixed order,
 * then drops any read-only key; the decoder reads the same five fields and stops at the first
 * missing or mistyped one.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import cats.implicits._
import com.draletra.remote.provider.service.api.specification.v2.Implicits._
import io.circe.{ Decoder, Encoder, HCursor, JsonObject, ObjectEncoder }
import io.circe.syntax._
case class RemoteOrganization(id: String, name: String, avatar: String, userId: String, userRole: RemoteOrganization.UserRole)
object RemoteOrganization {
  sealed abstract class UserRole(val value: String) {
    override def toString: String = value.toString
  }
  object UserRole {
    implicit val encodeUserRole: Encoder[UserRole] = Encoder[String].contramap(_.value)
    implicit val decodeUserRole: Decoder[UserRole] =
      // Matching is exact and case-sensitive, so "admin" fails with the message "admin not a
      // member of UserRole".
      Decoder[String].emap(value => parse(value).toRight(s"${value} not a member of UserRole"))
    implicit val addPathUserRole: AddPath[UserRole] = AddPath.build(_.value)
    implicit val showUserRole: Show[UserRole] = Show.build(_.value)

    object members {
      case object Admin extends UserRole("Admin")
      case object Member extends UserRole("Member")
    }

    val Admin: UserRole = members.Admin
    val Member: UserRole = members.Member

    /**
     * parse scans this vector front to back, and the Order instance ranks by index here, so Admin
     * (0) compares less than Member (1).
     */
    val values: Vector[UserRole] = Vector(Admin, Member)

    def parse(value: String): Option[UserRole] = values.find(_.value == value)

    // Roles are ordered by their position in values
    implicit val order: cats.Order[UserRole] = cats.Order.by[UserRole, Int](values.indexOf)
  }

  implicit val encodeRemoteOrganization: ObjectEncoder[RemoteOrganization] = {
    // The set is empty, so the filter below removes nothing and all five fields are written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[RemoteOrganization] {
      final def encodeObject(a: RemoteOrganization): JsonObject =
        JsonObject
          .fromIterable(
            Vector(
              ("id", a.id.asJson),
              ("name", a.name.asJson),
              ("avatar", a.avatar.asJson),
              ("userId", a.userId.asJson),
              ("userRole", a.userRole.asJson)
            )
          )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeRemoteOrganization: Decoder[RemoteOrganization] = (c: HCursor) =>
    for {
      v0 <- c.downField("id").as[String]
      v1 <- c.downField("name").as[String]
      v2 <- c.downField("avatar").as[String]
      v3 <- c.downField("userId").as[String]
      // This uses decodeUserRole, so an unknown role string fails the whole organization decode.
      v4 <- c.downField("userRole").as[UserRole]
    } yield RemoteOrganization(v0, v1, v2, v3, v4)
}
