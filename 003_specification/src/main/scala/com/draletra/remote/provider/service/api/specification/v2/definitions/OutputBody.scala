/*
 * Defines the JSON form of a check's result, a conclusion plus an output, with circe codecs that
 * write and read both fields by name. The conclusion is a closed set of two string-valued cases.
 * Its codecs go through the string, and its order follows declaration order.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions

import com.draletra.remote.provider.service.api.specification.v2.Implicits._
import io.circe._
import io.circe.syntax._
import cats.implicits._

case class OutputBody(
    /* The final conclusion of the check. Can be one of success, failure. */
    conclusion: OutputBody.Conclusion,
    output: Output
)
object OutputBody {
  implicit val encodeOutputBody: ObjectEncoder[OutputBody] = {
    // Empty, so the key filter below removes nothing; any key named here would be dropped from the
    // encoded object.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[OutputBody] {
      final def encodeObject(a: OutputBody): JsonObject =
        JsonObject.fromIterable(
          Vector(
            ("conclusion", a.conclusion.asJson),
            ("output", a.output.asJson)
          )
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeOutputBody: Decoder[OutputBody] =
    new Decoder[OutputBody] {
      final def apply(c: HCursor): Decoder.Result[OutputBody] =
        for {
          // The for-comprehension stops at the first failure, so a bad conclusion is reported
          // before output is read.
          v0 <- c.downField("conclusion").as[OutputBody.Conclusion]
          v1 <- c.downField("output").as[Output]
        } yield OutputBody(v0, v1)
    }

  /* The final conclusion of the check. Can be one of success, failure. */
  sealed abstract class Conclusion(val value: String) {
    override def toString: String = value.toString
  }
  object Conclusion {
    object members {
      case object Success extends Conclusion("success")
      case object Failure extends Conclusion("failure")
    }

    val Success: Conclusion = members.Success
    val Failure: Conclusion = members.Failure
    val values: Vector[Conclusion] = Vector(
      Success,
      Failure
    )

    implicit val encodeConclusion: Encoder[Conclusion] =
      Encoder[String].contramap[Conclusion](_.value)
    /**
     * For example, "pending" fails with "pending not a member of Conclusion".
     */
    implicit val decodeConclusion: Decoder[Conclusion] = Decoder[String].emap(
      value => parse(value).toRight(s"${value} not a member of Conclusion")
    )

    implicit val addPathConclusion: AddPath[Conclusion] =
      AddPath.build[Conclusion](_.value)
    implicit val showConclusion: Show[Conclusion] = Show.build[Conclusion](_.value)

    /**
     * Exact, case-sensitive match: "success" gives Success, but "Success" gives None.
     */
    def parse(value: String): Option[Conclusion] = values.find(_.value == value)

    implicit val order: cats.Order[Conclusion] =
      // Ranks by position in values, so Success (0) sorts before Failure (1).
      cats.Order.by[Conclusion, Int](values.indexOf)
  }
}
