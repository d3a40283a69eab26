/*
 * Converts Output values to and from JSON objects with circe, writing and reading the title,
 * summary and annotations fields.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe.Decoder
import io.circe.HCursor
import io.circe.JsonObject
import io.circe.ObjectEncoder
import io.circe.syntax._

case class Output(title: String, summary: String, annotations: Option[Vector[Annotation]] = None)
object Output {
  implicit val encodeOutput: ObjectEncoder[Output] = {
    // The set is empty, so the key filter below drops nothing and every field is written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[Output] {
      final def encodeObject(a: Output): JsonObject =
        // When annotations is None, the key is still written, with a JSON null value.
        JsonObject.fromIterable(
          Vector(("title", a.title.asJson), ("summary", a.summary.asJson), ("annotations", a.annotations.asJson))
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeOutput: Decoder[Output] = new Decoder[Output] {
    final def apply(c: HCursor): Decoder.Result[Output] =
      for {
        // The for-comprehension stops at the first field that fails to decode and returns that
        // error.
        v0 <- c.downField("title").as[String]
        v1 <- c.downField("summary").as[String]
        // A missing or null annotations field decodes to None rather than failing.
        v2 <- c.downField("annotations").as[Option[Vector[Annotation]]]
      } yield Output(v0, v1, v2)
  }
}
