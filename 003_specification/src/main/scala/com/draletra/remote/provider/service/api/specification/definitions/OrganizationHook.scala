/*
 * Defines a hook record holding a callback, a secret and optional event names, with circe codecs
 * that map it to and from a JSON object keyed by those names.
 */
package com.draletra.remote.provider.service.api.specification.definitions
import io.circe.{Decoder, Encoder, ObjectEncoder}
case class OrganizationHook(callback: String,
                            secret: String,
                            events: Option[IndexedSeq[String]] = Option(IndexedSeq.empty)
                           )
object OrganizationHook {
  implicit val encodeOrganizationHook: ObjectEncoder[OrganizationHook] = {
    // keys dropped from the encoded object
    val readOnlyKeys = Set[String]()
    Encoder
      .forProduct3[OrganizationHook, String, String, Option[IndexedSeq[String]]](
        "callback",
        "secret",
        "events"
      )(
        o => (o.callback, o.secret, o.events)
      )
      .mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeOrganizationHook: Decoder[OrganizationHook] =
    // An object lacking "events" decodes to None, not to the empty-list default used when the case
    // class is built directly.
    Decoder.forProduct3[OrganizationHook, String, String, Option[IndexedSeq[String]]](
      "callback",
      "secret",
      "events"
    )(
      OrganizationHook.apply
    )
}
