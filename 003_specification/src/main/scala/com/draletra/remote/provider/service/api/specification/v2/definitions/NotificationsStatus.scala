/*
 * Models a notification status as a required state plus an optional outcome, each drawn from a
 * closed set of string-valued members, with circe JSON encoding and decoding. Each enum has a
 * values vector that fixes member order, a parse lookup by exact string, and Encoder, Decoder,
 * AddPath, Show and Order instances built on the member's string value. The status encoder writes
 * both keys, and the decoder requires state but accepts a missing or null outcome.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import cats.implicits._
case class NotificationsStatus(state: NotificationsStatus.State,
                               outcome: Option[NotificationsStatus.Outcome] = None)
object NotificationsStatus {
  sealed abstract class State(val value: String) {
    override def toString: String = value.toString
  }
  object State {
    object members {
      case object InProgress extends State("in_progress")
      case object Completed extends State("completed")
    }
    val InProgress: State = members.InProgress
    val Completed: State = members.Completed

    /**
     * This order drives both parse and the Order instance, so InProgress sorts before Completed.
     */
    val values = Vector(InProgress, Completed)

    import io.circe.{Decoder, Encoder}
    implicit val encodeState: Encoder[State] = Encoder[String].contramap(_.value)
    implicit val decodeState: Decoder[State] =
      // An unknown string such as "done" fails decoding with "done not a member of State" instead
      // of falling back to a default.
      Decoder[String].emap(value => parse(value).toRight(s"$value not a member of State"))

    implicit val addPathState: com.draletra.remote.provider.service.api.specification.v2.Implicits.AddPath[State] =
      com.draletra.remote.provider.service.api.specification.v2.Implicits.AddPath.build(_.value)
    implicit val showState: com.draletra.remote.provider.service.api.specification.v2.Implicits.Show[State] =
      com.draletra.remote.provider.service.api.specification.v2.Implicits.Show.build(_.value)

    /**
     * The match is exact and case-sensitive: "completed" returns Completed, while "Completed"
     * returns None.
     */
    def parse(value: String): Option[State] = values.find(_.value == value)

    /**
     * Compares members by their index in values: InProgress is 0 and Completed is 1.
     */
    implicit val order: cats.Order[State] = cats.Order.by(values.indexOf)
  }

  sealed abstract class Outcome(val value: String) {
    override def toString: String = value.toString
  }
  object Outcome {
    object members {
      case object Success extends Outcome("success")
      case object Failure extends Outcome("failure")
      case object ActionRequired extends Outcome("action_required")
    }
    val Success: Outcome = members.Success
    val Failure: Outcome = members.Failure
    val ActionRequired: Outcome = members.ActionRequired

    /**
     * Through the Order instance below, this gives Success < Failure < ActionRequired.
     */
    val values = Vector(Success, Failure, ActionRequired)

    import io.circe.{Decoder, Encoder}
    implicit val encodeOutcome: Encoder[Outcome] = Encoder[String].contramap(_.value)
    implicit val decodeOutcome: Decoder[Outcome] =
      Decoder[String].emap(value => parse(value).toRight(s"$value not a member of Outcome"))

    implicit val addPathOutcome: com.draletra.remote.provider.service.api.specification.v2.Implicits.AddPath[Outcome] =
      com.draletra.remote.provider.service.api.specification.v2.Implicits.AddPath.build(_.value)
    implicit val showOutcome: com.draletra.remote.provider.service.api.specification.v2.Implicits.Show[Outcome] =
      com.draletra.remote.provider.service.api.specification.v2.Implicits.Show.build(_.value)

    def parse(value: String): Option[Outcome] = values.find(_.value == value)

    implicit val order: cats.Order[Outcome] = cats.Order.by(values.indexOf)
  }

  import io.circe.{JsonObject, ObjectEncoder}
  import io.circe.syntax._
  implicit val encodeNotificationsStatus: ObjectEncoder[NotificationsStatus] = {
    // The set is empty, so the filter below removes no keys.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[NotificationsStatus] {
      final def encodeObject(a: NotificationsStatus): JsonObject =
        // An absent outcome is written as "outcome": null, not left out.
        JsonObject.fromIterable(Vector(("state", a.state.asJson), ("outcome", a.outcome.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  import io.circe.Decoder
  import cats.syntax.functor._
  /**
   * The first failing field stops decoding: a missing state fails, a missing or null outcome gives
   * None, and an unknown outcome string fails.
   */
  implicit val decodeNotificationsStatus: Decoder[NotificationsStatus] = { c: io.circe.HCursor =>
    for {
      state <- c.downField("state").as[NotificationsStatus.State]
      outcome <- c.downField("outcome").as[Option[NotificationsStatus.Outcome]]
    } yield NotificationsStatus(state, outcome)
  }

}
