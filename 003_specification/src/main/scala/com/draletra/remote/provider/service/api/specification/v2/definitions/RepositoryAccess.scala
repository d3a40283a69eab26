/*
 * Models three repository access levels as a closed set, each tied to a fixed string. That string
 * drives JSON encoding and decoding and the path and show instances, while the values vector fixes
 * both parsing and ordering.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import com.draletra.remote.provider.service.api.specification.v2.Implicits
import cats.implicits._
sealed abstract class RepositoryAccess(val value: String){
  override def toString: String = value.toString
}
object RepositoryAccess {

  object members {

    /**
      * Explicit visible to everyone in the org
      */
    case object Public extends RepositoryAccess("Public")

    /**
      * login required to Draletra to see the coverage/issues etc
      */
    case object LoginPublic extends RepositoryAccess("LoginPublic")

    /**
      * Explicit visible to Organization
      */
    case object Private extends RepositoryAccess("Private")

  }

  val Public: RepositoryAccess = members.Public
  val LoginPublic: RepositoryAccess = members.LoginPublic
  val Private: RepositoryAccess = members.Private

  /**
   * Position here sets the order below and what parse can find; a member left out cannot be parsed
   * and would sort first with index -1.
   */
  val values = Vector(Public, LoginPublic, Private)

  import io.circe.{Decoder, Encoder}
  implicit val encodeRepositoryAccess: Encoder[RepositoryAccess] = Encoder[String].contramap(_.value)
  implicit val decodeRepositoryAccess: Decoder[RepositoryAccess] =
    // Unknown strings, such as "public" in lower case, fail decoding with this message.
    Decoder[String].emap(value => parse(value).toRight(left = s"$value not a member of RepositoryAccess"))

  implicit val addPathRepositoryAccess: Implicits.AddPath[RepositoryAccess] =
    Implicits.AddPath.build[RepositoryAccess](_.value)
  implicit val showRepositoryAccess: Implicits.Show[RepositoryAccess] =
    Implicits.Show.build[RepositoryAccess](_.value)

  /**
   * Exact, case-sensitive match; None when nothing matches.
   */
  def parse(value: String): Option[RepositoryAccess] = values.find(_.value == value)

  /**
   * Compares by position in values: Public (0) < LoginPublic (1) < Private (2).
   */
  implicit val order: cats.Order[RepositoryAccess] = cats.Order.by(elem => values.indexOf(elem))
}
