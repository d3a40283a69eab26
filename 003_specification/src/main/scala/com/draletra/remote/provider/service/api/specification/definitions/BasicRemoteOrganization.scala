/*
 * Pairs an id-and-name record with circe JSON codecs over the keys "id" and "name", so encoding
 * then decoding returns the same value.
 */
package com.draletra.remote.provider.service.api.specification.definitions

import io.circe._

case class BasicRemoteOrganization(id: Long, name: String)

object BasicRemoteOrganization {
  implicit val encodeBasicRemoteOrganization: ObjectEncoder[BasicRemoteOrganization] = {
    // Empty, so the filter below drops no key; any key added here would vanish from output yet
    // stay required by the decoder.
    val readOnlyKeys = Set[String]()
    Encoder
      .forProduct2("id", "name")((o: BasicRemoteOrganization) => (o.id, o.name))
      .mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeBasicRemoteOrganization: Decoder[BasicRemoteOrganization] =
    Decoder.forProduct2("id", "name")(BasicRemoteOrganization.apply)
}
