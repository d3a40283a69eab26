/*
 * Holds optional pagination metadata and converts it to and from JSON with circe, one key per
 * field; a missing or null key reads back as None.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
case class PaginationInfo(cursor: Option[String] = None, limit: Option[Int] = None, total: Option[Int] = None)
object PaginationInfo {
  import io.circe.Decoder.Result
  import io.circe.syntax._
  import io.circe.{ Decoder, HCursor, ObjectEncoder }
  implicit val encodePaginationInfo: ObjectEncoder[PaginationInfo] = {
    // The set is empty, so the key filter below keeps all three keys.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[PaginationInfo] {
      final def encodeObject(a: PaginationInfo): io.circe.JsonObject =
        io.circe.JsonObject
          .fromIterable(Vector(("cursor", a.cursor.asJson), ("limit", a.limit.asJson), ("total", a.total.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodePaginationInfo: Decoder[PaginationInfo] = new Decoder[PaginationInfo] {
    final def apply(c: HCursor): Result[PaginationInfo] =
      // Fields decode in order, and the first failure, such as "limit": "5", becomes the result.
      for {
        v0 <- c.downField("cursor").as[Option[String]]
        v1 <- c.downField("limit").as[Option[Int]]
        v2 <- c.downField("total").as[Option[Int]]
      } yield PaginationInfo(v0, v1, v2)
  }
}
