/*
 * Models a troubleshooting record pairing a request (method, optional body, URL) with the response
 * text, and gives it circe JSON codecs. The record is written as a four-key JSON object and read
 * back field by field, stopping at the first missing or mistyped field. RequestMethod is a sealed
 * set of five methods, sent as their uppercase string and parsed by lookup in values, which also
 * fixes their sort order.
 */
package com.draletra.remote.provider.service.api.specification.v2.definitions
case class TroubleshootProviderResponse(requestMethod: TroubleshootProviderResponse.RequestMethod, requestBody: Option[String] = None, requestUrl: String, response: String)
object TroubleshootProviderResponse {
  import cats.implicits._
  import com.draletra.remote.provider.service.api.specification.v2.Implicits._
  import io.circe.Decoder.Result
  import io.circe.syntax._
  import io.circe.{Decoder, Encoder, HCursor, JsonObject, ObjectEncoder}

  implicit val encodeTroubleshootProviderResponse: ObjectEncoder[TroubleshootProviderResponse] = {
    // The set is empty, so the later filterKeys drops nothing and all four keys are always
    // written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[TroubleshootProviderResponse] {
      final def encodeObject(a: TroubleshootProviderResponse): JsonObject =
        // A None requestBody is written as a JSON null, not left out.
        JsonObject.fromIterable(Vector(("requestMethod", a.requestMethod.asJson), ("requestBody", a.requestBody.asJson), ("requestUrl", a.requestUrl.asJson), ("response", a.response.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }

  implicit val decodeTroubleshootProviderResponse: Decoder[TroubleshootProviderResponse] =
    new Decoder[TroubleshootProviderResponse] {
      final def apply(c: HCursor): Result[TroubleshootProviderResponse] =
        // Decoding runs in Either, so the first failing field's error is returned. An absent or
        // null requestBody decodes to None.
        for {
          v0 <- c.downField("requestMethod").as[RequestMethod]
          v1 <- c.downField("requestBody").as[Option[String]]
          v2 <- c.downField("requestUrl").as[String]
          v3 <- c.downField("response").as[String]
        } yield TroubleshootProviderResponse(v0, v1, v2, v3)
    }

  sealed abstract class RequestMethod(val value: String) {
    override def toString: String = value.toString
  }

  object RequestMethod {
    object members {
      case object Get    extends RequestMethod("GET")
      case object Post   extends RequestMethod("POST")
      case object Patch  extends RequestMethod("PATCH")
      case object Put    extends RequestMethod("PUT")
      case object Delete extends RequestMethod("DELETE")
    }
    val Get: RequestMethod    = members.Get
    val Post: RequestMethod   = members.Post
    val Patch: RequestMethod  = members.Patch
    val Put: RequestMethod    = members.Put
    val Delete: RequestMethod = members.Delete
    /**
     * Lookups and ordering both depend on this sequence.
     */
    val values: Vector[RequestMethod] =
      Vector(Get, Post, Patch, Put, Delete)

    implicit val encodeRequestMethod: Encoder[RequestMethod] =
      Encoder[String].contramap(_.value)

    implicit val decodeRequestMethod: Decoder[RequestMethod] =
      // Matching is exact and case-sensitive: "get" fails with "get not a member of
      // RequestMethod".
      Decoder[String].emap(value => parse(value).toRight(s"$value not a member of RequestMethod"))

    implicit val addPathRequestMethod: AddPath[RequestMethod] =
      AddPath.build(_.value)

    implicit val showRequestMethod: Show[RequestMethod] =
      Show.build(_.value)

    def parse(value: String): Option[RequestMethod] =
      // Linear search over values, returning None for any unlisted string.
      values.find(_.value == value)

    // Ordered by position in values
    implicit val order: cats.Order[RequestMethod] =
      // Indexes run Get=0, Post=1, Patch=2, Put=3, Delete=4, so Get sorts before Delete.
      cats.Order.by[RequestMethod, Int](values.indexOf)
  }
}
