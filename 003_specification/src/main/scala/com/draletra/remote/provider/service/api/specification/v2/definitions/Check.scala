/*
 * Models a check record (name, head SHA, status, optional conclusion and output) together with its
 * JSON form. Status and Conclusion are closed enumerations, and each member carries its wire
 * string. Their circe codecs, AddPath and Show all map through that string, with parse doing the
 * reverse lookup. Order uses each member's position in values. The Check encoder writes five fixed
 * keys, and the decoder reads them back in the same order, stopping at the first field that fails.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import cats.implicits._
import com.draletra.remote.provider.service.api.specification.v2.Implicits._
import io.circe.syntax._
case class Check(name: String,
                 headSha: String,
                 status: Check.Status,
                 conclusion: Option[Check.Conclusion] = None,
                 output: Output)
object Check {
  sealed abstract class Conclusion(val value: String) {
    /**
     * Returning the wire string means string interpolation of a member yields e.g. "success"
     * rather than the object name.
     */
    override def toString: String = value.toString
  }
  object Conclusion {
    object members {
      case object Success extends Conclusion("success")

      case object Failure extends Conclusion("failure")

    }
    val Success: Conclusion = members.Success
    val Failure: Conclusion = members.Failure

    val values = Vector(Success, Failure)

    /**
     * Linear exact match over values, so an unknown or differently cased string such as "Success"
     * gives None.
     */
    def parse(value: String) = values.find(_.value == value)

    implicit val encodeConclusion: io.circe.Encoder[Conclusion] =
      io.circe.Encoder[String].contramap[Conclusion](_.value)

    implicit val decodeConclusion: io.circe.Decoder[Conclusion] = io.circe.Decoder[String].emap { value: String =>
      // An unknown string such as "skipped" fails decoding with "skipped not a member of
      // Conclusion".
      parse(value).toRight(left = s"$value not a member of Conclusion")
    }

    implicit val addPathConclusion: AddPath[Conclusion] =
      AddPath.build[Conclusion](_.value)

    implicit val showConclusion: Show[Conclusion] = Show.build[Conclusion](_.value)

    /**
     * Members compare by index in values, so Success sorts before Failure.
     */
    implicit val order: cats.Order[Conclusion] = cats.Order.by[Conclusion, Int](values.indexOf)
  }
  sealed abstract class Status(val value: String) {
    override def toString: String = value.toString
  }
  object Status {
    object members {
      case object InProgress extends Status("in_progress")

      case object Completed extends Status("completed")

    }
    val InProgress: Status = members.InProgress
    val Completed: Status  = members.Completed

    val values = Vector(InProgress, Completed)

    def parse(value: String) = values.find(_.value == value)

    implicit val encodeStatus: io.circe.Encoder[Status] =
      io.circe.Encoder[String].contramap[Status](_.value)

    implicit val decodeStatus: io.circe.Decoder[Status] = io.circe.Decoder[String].emap { value: String =>
      parse(value).toRight(left = s"$value not a member of Status")
    }

    implicit val addPathStatus: AddPath[Status] = AddPath.build[Status](_.value)

    implicit val showStatus: Show[Status] = Show.build[Status](_.value)

    /**
     * Index-based, so InProgress (0) sorts before Completed (1).
     */
    implicit val order: cats.Order[Status] = cats.Order.by[Status, Int](values.indexOf)
  }
  implicit val encodeCheck: io.circe.ObjectEncoder[Check] = {
    // With this set empty, the key filter below removes nothing and all five keys are written.
    val readOnlyKeys = Set[String]()
    new io.circe.ObjectEncoder[Check] {
      final def encodeObject(a: Check): io.circe.JsonObject =
        io.circe.JsonObject
          .fromIterable(
            Vector(
              ("name", a.name.asJson),
              ("headSha", a.headSha.asJson),
              ("status", a.status.asJson),
              ("conclusion", a.conclusion.asJson),
              ("output", a.output.asJson)
            )
          )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeCheck: io.circe.Decoder[Check] = new io.circe.Decoder[Check] {
    final def apply(c: io.circe.HCursor): io.circe.Decoder.Result[Check] =
      for {
        v0 <- c.downField("name").as[String]
        v1 <- c.downField("headSha").as[String]
        v2 <- c.downField("status").as[Check.Status]
        // A missing or null "conclusion" decodes as None, but a present unknown string still fails
        // the whole Check.
        v3 <- c.downField("conclusion").as[Option[Check.Conclusion]]
        v4 <- c.downField("output").as[Output]
      } yield Check(v0, v1, v2, v3, v4)
  }
}
