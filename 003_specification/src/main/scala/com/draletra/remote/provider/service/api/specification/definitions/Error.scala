/*
 * Converts a one-field error record to and from a JSON object keyed "description", using circe.
 */
package com.draletra.remote.provider.service.api.specification.definitions
import io.circe._
import io.circe.syntax._
import cats.syntax.either._
case class Error(description: String)
object Error {
  implicit val encodeError: ObjectEncoder[Error] = {
      val readOnlyKeys = Set[String]()
      Encoder.forProduct1[Error, String]("description"){(o: Error) =>
        // The key set is empty, so this filter drops no key.
        o.description}.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))}
  implicit val decodeError: Decoder[Error] = Decoder.forProduct1[Error, String]("description")(Error.apply)
}
