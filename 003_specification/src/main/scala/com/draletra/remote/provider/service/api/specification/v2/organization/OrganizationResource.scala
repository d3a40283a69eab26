/*
 * Exposes the v2 HTTP API for cache cleaning, pull-request notifications, system and organization
 * hooks, and read access to organizations, repositories, memberships, admins and pull requests.
 * `routes` matches method and path, pulls out segments, query parameters, a `token` header and,
 * for three POSTs, a circe-decoded JSON body, then calls the matching `OrganizationHandler`
 * method. Each call gets, as its first argument, the companion of a sealed per-operation response
 * type, whose factories build the allowed outcomes. That companion's implicit marshaller turns the
 * outcome into an `HttpResponse` with the fixed status and, if it holds a payload, a marshalled
 * body. Every value here is built once when the object is first used, and nothing mutable is
 * shared.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization
import akka.http.scaladsl.marshalling.{Marshal, Marshaller, ToResponseMarshaller}
import akka.http.scaladsl.model.{HttpEntity, HttpMessage, StatusCodes}
import akka.http.scaladsl.server.Directives._
import akka.http.scaladsl.server.Route
import akka.http.scaladsl.unmarshalling.{FromEntityUnmarshaller, FromRequestUnmarshaller, Unmarshaller}
import akka.http.scaladsl.util.FastFuture
import io.circe.Decoder
import com.draletra.remote.provider.service.api.specification.v2.AkkaHttpImplicits._
import com.draletra.remote.provider.service.api.specification.v2.definitions.{
  Error,
  Forbidden,
  NotFound,
  Notifications,
  OrganizationHook,
  PullRequestsResponse,
  RemoteOrganizationMembershipListResponse,
  RemoteOrganizationResponse,
  RemoteOrganizationsListResponse,
  RemoteRepositoryListResponse,
  RemoteRepositoryMembershipListResponse,
  RemoteRepositoryResponse,
  SystemHook
}
/**
 * Holds three kinds of members: the sealed response families with their marshallers, the three
 * request-body decoders, and `routes`. Only `routes` ties them together, by naming each decoder in
 * an `entity` directive and each response companion in a handler call.
 */
object OrganizationResource {
  /**
   * Root of the outcomes a cache-clean call can produce; each subtype fixes its own `statusCode`,
   * so the status can never disagree with the variant. Being sealed lets the match in
   * `cleanCacheTR` be checked for completeness. Extending `Product with Serializable` makes the
   * common type inferred for a mix of the case object and the case classes plain
   * `cleanCacheResponse`, without a long compound type.
   */
  sealed abstract class cleanCacheResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * A payload-free success, so it is a single shared object and its response carries only the 200
   * status.
   */
  case object cleanCacheResponseOK extends cleanCacheResponse(StatusCodes.OK)
  /**
   * Carries the `Error` payload that becomes the body of the 400 response.
   */
  case class cleanCacheResponseBadRequest(value: Error) extends cleanCacheResponse(StatusCodes.BadRequest)
  /**
   * Same shape as the 400 variant, but answered with 500; the two differ only in the status taken
   * from the superclass argument.
   */
  case class cleanCacheResponseInternalServerError(value: Error) extends cleanCacheResponse(StatusCodes.InternalServerError)
  object cleanCacheResponse {
    /**
     * Found through the companion's implicit scope wherever a `cleanCacheResponse` must be turned
     * into a response. `Marshaller.apply` is handed a function of the execution context and the
     * value, and all the work is delegated to `cleanCacheTR`.
     */
    implicit val cleanCacheTRM: ToResponseMarshaller[cleanCacheResponse] = Marshaller { implicit ec => resp => cleanCacheTR(resp) }
    /**
     * Builds a list with exactly one `Marshalling.Opaque` for whichever variant arrives, so the
     * response does not depend on the request's Accept header at this level. The payload-free case
     * completes at once. The error cases wait on the asynchronous marshalling of `Error`, and a
     * failure there fails the returned future. Because it is declared `implicit` and takes the
     * value as its only ordinary parameter, it also acts as an implicit conversion from the
     * response type to that future wherever it is in scope.
     */
    implicit def cleanCacheTR(value: cleanCacheResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        // The backticks make this a stable-identifier pattern compared by equality with the case
        // object. Without them, the lowercase name would be a fresh variable pattern that matches
        // every value, and the cases below would become unreachable. `x` is bound only to read
        // `statusCode`.
        case x @ `cleanCacheResponseOK` =>
          // No body to marshal, so an already-completed future is returned and nothing is
          // scheduled on `ec`. The response gets the default empty entity.
          scala.concurrent.Future.successful(List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode))))
        case x: cleanCacheResponseBadRequest =>
          // Turns the `Error` into a `ResponseEntity` using whatever implicit marshaller for
          // `Error` is in scope, which also decides the body's content type. The `map` then runs
          // on `ec` and wraps the entity in a response carrying 400.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: cleanCacheResponseInternalServerError =>
          // Identical to the 400 branch except that the status read from `x` is 500; the payload
          // type alone does not choose the status.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Accepts any value with an implicit conversion to the response type in scope, and the
     * conversion applied is chosen from the argument's static type. This lets handler code write
     * the companion name followed by a payload instead of naming a factory.
     */
    def apply[T](value: T)(implicit ev: T => cleanCacheResponse): cleanCacheResponse = ev(value)
    /**
     * Returns the shared case object, widened to the sealed type, so equality checks such as the
     * backtick pattern in `cleanCacheTR` always hold for it.
     */
    def OK: cleanCacheResponse = cleanCacheResponseOK
    /**
     * Named factories return the sealed type rather than the case class, so branches of an `if` or
     * `match` that build different outcomes unify without ascriptions.
     */
    def BadRequest(value: Error): cleanCacheResponse = cleanCacheResponseBadRequest(value)
    def InternalServerError(value: Error): cleanCacheResponse = cleanCacheResponseInternalServerError(value)
    /**
     * Implicit counterparts of the factories above, usable by `apply` and by any expected-type
     * conversion where this companion is in implicit scope.
     */
    implicit def BadRequestEv(value: Error): cleanCacheResponse = cleanCacheResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): cleanCacheResponse = cleanCacheResponseInternalServerError(value)
  }

  /**
   * Outcomes of posting notifications for one commit of a pull request. Success here is 204 No
   * Content rather than 200, so the success variant holds no value.
   */
  sealed abstract class createNotificationsResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Shared object for the 204 case; it is matched by identity-equality in `createNotificationsTR`
   * just like the 200 object above.
   */
  case object createNotificationsResponseNoContent extends createNotificationsResponse(StatusCodes.NoContent)
  /**
   * Holds an `Error` for a 400 answer; the 500 variant below has the same shape and differs only
   * in status.
   */
  case class createNotificationsResponseBadRequest(value: Error) extends createNotificationsResponse(StatusCodes.BadRequest)
  case class createNotificationsResponseInternalServerError(value: Error) extends createNotificationsResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.createNotifications`; its members follow the same pattern as the
   * cache-clean companion.
   */
  object createNotificationsResponse {
    /**
     * Implicit marshaller discovered via this companion; it forwards every value to
     * `createNotificationsTR` with the supplied execution context.
     */
    implicit val createNotificationsTRM: ToResponseMarshaller[createNotificationsResponse] = Marshaller { implicit ec => resp => createNotificationsTR(resp) }
    /**
     * Produces one opaque marshalling per outcome. The 204 case is built synchronously, and the
     * two error cases marshal their `Error` first.
     */
    implicit def createNotificationsTR(value: createNotificationsResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        // Backticked stable-identifier pattern; a bare lowercase name here would be a catch-all
        // variable pattern.
        case x @ `createNotificationsResponseNoContent` =>
          // A 204 response must not carry a body, so only the status is set and no entity is
          // marshalled.
          scala.concurrent.Future.successful(List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode))))
        case x: createNotificationsResponseBadRequest =>
          // Marshals the `Error` body asynchronously and attaches it to a 400 response.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: createNotificationsResponseInternalServerError =>
          // Same path as the 400 branch, with status 500 from the variant.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Generic entry point that applies whichever implicit conversion to
     * `createNotificationsResponse` matches the argument's static type.
     */
    def apply[T](value: T)(implicit ev: T => createNotificationsResponse): createNotificationsResponse = ev(value)
    /**
     * Widened accessor for the shared 204 object.
     */
    def NoContent: createNotificationsResponse = createNotificationsResponseNoContent
    /**
     * Widened factories keep the static type at the sealed root so mixed outcomes infer cleanly.
     */
    def BadRequest(value: Error): createNotificationsResponse = createNotificationsResponseBadRequest(value)
    def InternalServerError(value: Error): createNotificationsResponse = createNotificationsResponseInternalServerError(value)
    /**
     * Implicit conversions from `Error` into this family, visible through the companion's implicit
     * scope.
     */
    implicit def BadRequestEv(value: Error): createNotificationsResponse = createNotificationsResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): createNotificationsResponse = createNotificationsResponseInternalServerError(value)
  }

  /**
   * Outcomes of registering a system hook for a remote user: 201 with no body, or 400/500 carrying
   * an `Error`.
   */
  sealed abstract class createSystemHookResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Shared object for the body-less 201 outcome.
   */
  case object createSystemHookResponseCreated extends createSystemHookResponse(StatusCodes.Created)
  /**
   * Error payload becomes the 400 body after marshalling.
   */
  case class createSystemHookResponseBadRequest(value: Error) extends createSystemHookResponse(StatusCodes.BadRequest)
  case class createSystemHookResponseInternalServerError(value: Error) extends createSystemHookResponse(StatusCodes.InternalServerError)
  /**
   * Companion handed to `handler.createSystemHook`, offering the factories and the marshaller for
   * this family.
   */
  object createSystemHookResponse {
    /**
     * Implicit marshaller for this family; every value goes through `createSystemHookTR`.
     */
    implicit val createSystemHookTRM: ToResponseMarshaller[createSystemHookResponse] = Marshaller { implicit ec => resp => createSystemHookTR(resp) }
    /**
     * Single opaque marshalling per value; 201 completes immediately, and error variants wait on
     * marshalling their `Error`.
     */
    implicit def createSystemHookTR(value: createSystemHookResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        // Stable-identifier match against the 201 object; the backticks keep the lowercase name
        // from becoming a binding that matches everything.
        case x @ `createSystemHookResponseCreated` =>
          // The 201 answer carries only its status and the default empty entity.
          scala.concurrent.Future.successful(List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode))))
        case x: createSystemHookResponseBadRequest =>
          // Marshals the `Error` and answers 400 with it.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: createSystemHookResponseInternalServerError =>
          // Marshals the `Error` and answers 500 with it.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Applies the implicit conversion selected by the argument's static type.
     */
    def apply[T](value: T)(implicit ev: T => createSystemHookResponse): createSystemHookResponse = ev(value)
    /**
     * Widened accessor for the shared 201 object.
     */
    def Created: createSystemHookResponse = createSystemHookResponseCreated
    /**
     * Factories for the error outcomes, typed as the sealed root.
     */
    def BadRequest(value: Error): createSystemHookResponse = createSystemHookResponseBadRequest(value)
    def InternalServerError(value: Error): createSystemHookResponse = createSystemHookResponseInternalServerError(value)
    /**
     * Implicit conversions from `Error` into this family.
     */
    implicit def BadRequestEv(value: Error): createSystemHookResponse = createSystemHookResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): createSystemHookResponse = createSystemHookResponseInternalServerError(value)
  }

  /**
   * Outcomes of listing a user's organizations. Unlike the families above, success carries a
   * payload, so all three variants are case classes and every branch of the marshaller produces a
   * body.
   */
  sealed abstract class listOrganizationsResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * The list payload is marshalled into the 200 body.
   */
  case class listOrganizationsResponseOK(value: RemoteOrganizationsListResponse) extends listOrganizationsResponse(StatusCodes.OK)
  /**
   * 400 outcome holding an `Error`.
   */
  case class listOrganizationsResponseBadRequest(value: Error) extends listOrganizationsResponse(StatusCodes.BadRequest)
  case class listOrganizationsResponseInternalServerError(value: Error) extends listOrganizationsResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.listOrganizations`.
   */
  object listOrganizationsResponse {
    /**
     * Implicit marshaller delegating to `listOrganizationsTR`.
     */
    implicit val listOrganizationsTRM: ToResponseMarshaller[listOrganizationsResponse] = Marshaller { implicit ec => resp => listOrganizationsTR(resp) }
    /**
     * Every branch marshals its payload asynchronously into an entity and wraps it with the
     * variant's status, so each response of this family has a body.
     */
    implicit def listOrganizationsTR(value: listOrganizationsResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        // Type pattern on the case class; no backticks are needed because no object is being
        // compared.
        case x: listOrganizationsResponseOK =>
          // Marshals `RemoteOrganizationsListResponse` with the implicit marshaller in scope for
          // that type and answers 200.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listOrganizationsResponseBadRequest =>
          // Marshals the `Error` and answers 400.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listOrganizationsResponseInternalServerError =>
          // Marshals the `Error` and answers 500.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Example: passing a `RemoteOrganizationsListResponse` makes implicit search pick `OKEv`,
     * which yields `listOrganizationsResponseOK`, and the marshaller answers 200 with that list as
     * body.
     */
    def apply[T](value: T)(implicit ev: T => listOrganizationsResponse): listOrganizationsResponse = ev(value)
    /**
     * Explicit factories typed as the sealed root, one per outcome.
     */
    def OK(value: RemoteOrganizationsListResponse): listOrganizationsResponse = listOrganizationsResponseOK(value)
    def BadRequest(value: Error): listOrganizationsResponse = listOrganizationsResponseBadRequest(value)
    def InternalServerError(value: Error): listOrganizationsResponse = listOrganizationsResponseInternalServerError(value)
    /**
     * Conversion used by `apply` and by expected-type coercion when a bare list response is given
     * where this family is expected.
     */
    implicit def OKEv(value: RemoteOrganizationsListResponse): listOrganizationsResponse = listOrganizationsResponseOK(value)
    implicit def BadRequestEv(value: Error): listOrganizationsResponse = listOrganizationsResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOrganizationsResponse = listOrganizationsResponseInternalServerError(value)
  }

  /**
   * Outcomes of fetching one organization as seen by a remote user: 200 with a
   * `RemoteOrganizationResponse`, or 400/500 with an `Error`.
   */
  sealed abstract class getOrganizationResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Payload for the 200 body.
   */
  case class getOrganizationResponseOK(value: RemoteOrganizationResponse) extends getOrganizationResponse(StatusCodes.OK)
  case class getOrganizationResponseBadRequest(value: Error) extends getOrganizationResponse(StatusCodes.BadRequest)
  case class getOrganizationResponseInternalServerError(value: Error) extends getOrganizationResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.getOrganization`.
   */
  object getOrganizationResponse {
    /**
     * Implicit marshaller delegating to `getOrganizationTR`.
     */
    implicit val getOrganizationTRM: ToResponseMarshaller[getOrganizationResponse] = Marshaller { implicit ec => resp => getOrganizationTR(resp) }
    /**
     * Every branch marshals its payload and attaches it with the variant's status; the futures
     * complete on `ec`.
     */
    implicit def getOrganizationTR(value: getOrganizationResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        case x: getOrganizationResponseOK =>
          // 200 body produced from `RemoteOrganizationResponse`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: getOrganizationResponseBadRequest =>
          // 400 body produced from `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: getOrganizationResponseInternalServerError =>
          // 500 body produced from `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Chooses the conversion by static type; a `RemoteOrganizationResponse` argument selects
     * `OKEv`.
     */
    def apply[T](value: T)(implicit ev: T => getOrganizationResponse): getOrganizationResponse = ev(value)
    /**
     * Named factories typed as the sealed root.
     */
    def OK(value: RemoteOrganizationResponse): getOrganizationResponse = getOrganizationResponseOK(value)
    def BadRequest(value: Error): getOrganizationResponse = getOrganizationResponseBadRequest(value)
    def InternalServerError(value: Error): getOrganizationResponse = getOrganizationResponseInternalServerError(value)
    /**
     * Converts a bare organization payload to the 200 outcome. It does not clash with the
     * same-typed `OKEv` of the permission family, because each lives only in its own companion's
     * implicit scope.
     */
    implicit def OKEv(value: RemoteOrganizationResponse): getOrganizationResponse = getOrganizationResponseOK(value)
    implicit def BadRequestEv(value: Error): getOrganizationResponse = getOrganizationResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): getOrganizationResponse = getOrganizationResponseInternalServerError(value)
  }

  /**
   * Outcomes of creating a hook on an organization: 201 with no body, or 400/500 with an `Error`.
   */
  sealed abstract class createOrganizationHookResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Shared object for the body-less 201 answer.
   */
  case object createOrganizationHookResponseCreated extends createOrganizationHookResponse(StatusCodes.Created)
  case class createOrganizationHookResponseBadRequest(value: Error) extends createOrganizationHookResponse(StatusCodes.BadRequest)
  case class createOrganizationHookResponseInternalServerError(value: Error) extends createOrganizationHookResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.createOrganizationHook`.
   */
  object createOrganizationHookResponse {
    /**
     * Implicit marshaller delegating to `createOrganizationHookTR`.
     */
    implicit val createOrganizationHookTRM: ToResponseMarshaller[createOrganizationHookResponse] = Marshaller { implicit ec => resp => createOrganizationHookTR(resp) }
    /**
     * One opaque marshalling per value; only the error variants need asynchronous body
     * marshalling.
     */
    implicit def createOrganizationHookTR(value: createOrganizationHookResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        // Backticked match against the 201 object, needed because the name starts in lowercase.
        case x @ `createOrganizationHookResponseCreated` =>
          // Status-only response with the default empty entity.
          scala.concurrent.Future.successful(List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode))))
        case x: createOrganizationHookResponseBadRequest =>
          // 400 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: createOrganizationHookResponseInternalServerError =>
          // 500 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Applies the implicit conversion chosen by the argument's static type.
     */
    def apply[T](value: T)(implicit ev: T => createOrganizationHookResponse): createOrganizationHookResponse = ev(value)
    /**
     * Widened accessor for the shared 201 object.
     */
    def Created: createOrganizationHookResponse = createOrganizationHookResponseCreated
    /**
     * Error factories typed as the sealed root.
     */
    def BadRequest(value: Error): createOrganizationHookResponse = createOrganizationHookResponseBadRequest(value)
    def InternalServerError(value: Error): createOrganizationHookResponse = createOrganizationHookResponseInternalServerError(value)
    /**
     * Implicit conversions from `Error` into this family.
     */
    implicit def BadRequestEv(value: Error): createOrganizationHookResponse = createOrganizationHookResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): createOrganizationHookResponse = createOrganizationHookResponseInternalServerError(value)
  }

  /**
   * Outcomes of the permission lookup. The success payload has the same type as the
   * single-organization fetch, so the two are told apart only by which companion wraps them.
   */
  sealed abstract class getUserPermissionOnOrganizationResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * `RemoteOrganizationResponse` carried as the 200 body.
   */
  case class getUserPermissionOnOrganizationResponseOK(value: RemoteOrganizationResponse) extends getUserPermissionOnOrganizationResponse(StatusCodes.OK)
  case class getUserPermissionOnOrganizationResponseBadRequest(value: Error) extends getUserPermissionOnOrganizationResponse(StatusCodes.BadRequest)
  case class getUserPermissionOnOrganizationResponseInternalServerError(value: Error) extends getUserPermissionOnOrganizationResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.getUserPermissionOnOrganization`.
   */
  object getUserPermissionOnOrganizationResponse {
    /**
     * Implicit marshaller delegating to `getUserPermissionOnOrganizationTR`.
     */
    implicit val getUserPermissionOnOrganizationTRM: ToResponseMarshaller[getUserPermissionOnOrganizationResponse] = Marshaller { implicit ec => resp => getUserPermissionOnOrganizationTR(resp) }
    /**
     * Each variant's payload is marshalled into the body and paired with the variant's status.
     */
    implicit def getUserPermissionOnOrganizationTR(value: getUserPermissionOnOrganizationResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        case x: getUserPermissionOnOrganizationResponseOK =>
          // 200 with the marshalled organization payload.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: getUserPermissionOnOrganizationResponseBadRequest =>
          // 400 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: getUserPermissionOnOrganizationResponseInternalServerError =>
          // 500 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Generic constructor via an implicit conversion from the argument's static type.
     */
    def apply[T](value: T)(implicit ev: T => getUserPermissionOnOrganizationResponse): getUserPermissionOnOrganizationResponse = ev(value)
    /**
     * Named factories typed as the sealed root.
     */
    def OK(value: RemoteOrganizationResponse): getUserPermissionOnOrganizationResponse = getUserPermissionOnOrganizationResponseOK(value)
    def BadRequest(value: Error): getUserPermissionOnOrganizationResponse = getUserPermissionOnOrganizationResponseBadRequest(value)
    def InternalServerError(value: Error): getUserPermissionOnOrganizationResponse = getUserPermissionOnOrganizationResponseInternalServerError(value)
    /**
     * Implicit conversion for the 200 payload, confined to this companion's implicit scope.
     */
    implicit def OKEv(value: RemoteOrganizationResponse): getUserPermissionOnOrganizationResponse = getUserPermissionOnOrganizationResponseOK(value)
    implicit def BadRequestEv(value: Error): getUserPermissionOnOrganizationResponse = getUserPermissionOnOrganizationResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): getUserPermissionOnOrganizationResponse = getUserPermissionOnOrganizationResponseInternalServerError(value)
  }

  /**
   * Outcomes of listing an organization's repositories: 200 with a `RemoteRepositoryListResponse`,
   * or 400/500 with an `Error`.
   */
  sealed abstract class listOrganizationRepositoriesResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Repository list carried as the 200 body.
   */
  case class listOrganizationRepositoriesResponseOK(value: RemoteRepositoryListResponse) extends listOrganizationRepositoriesResponse(StatusCodes.OK)
  case class listOrganizationRepositoriesResponseBadRequest(value: Error) extends listOrganizationRepositoriesResponse(StatusCodes.BadRequest)
  case class listOrganizationRepositoriesResponseInternalServerError(value: Error) extends listOrganizationRepositoriesResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.listOrganizationRepositories`.
   */
  object listOrganizationRepositoriesResponse {
    /**
     * Implicit marshaller delegating to `listOrganizationRepositoriesTR`.
     */
    implicit val listOrganizationRepositoriesTRM: ToResponseMarshaller[listOrganizationRepositoriesResponse] = Marshaller { implicit ec => resp => listOrganizationRepositoriesTR(resp) }
    /**
     * Marshals whichever payload the variant holds and answers with that variant's status.
     */
    implicit def listOrganizationRepositoriesTR(value: listOrganizationRepositoriesResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        case x: listOrganizationRepositoriesResponseOK =>
          // 200 with the marshalled repository list.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listOrganizationRepositoriesResponseBadRequest =>
          // 400 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listOrganizationRepositoriesResponseInternalServerError =>
          // 500 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Picks the conversion by static type; a `RemoteRepositoryListResponse` argument selects
     * `OKEv`.
     */
    def apply[T](value: T)(implicit ev: T => listOrganizationRepositoriesResponse): listOrganizationRepositoriesResponse = ev(value)
    /**
     * Named factories typed as the sealed root.
     */
    def OK(value: RemoteRepositoryListResponse): listOrganizationRepositoriesResponse = listOrganizationRepositoriesResponseOK(value)
    def BadRequest(value: Error): listOrganizationRepositoriesResponse = listOrganizationRepositoriesResponseBadRequest(value)
    def InternalServerError(value: Error): listOrganizationRepositoriesResponse = listOrganizationRepositoriesResponseInternalServerError(value)
    /**
     * Implicit conversion for the 200 payload.
     */
    implicit def OKEv(value: RemoteRepositoryListResponse): listOrganizationRepositoriesResponse = listOrganizationRepositoriesResponseOK(value)
    implicit def BadRequestEv(value: Error): listOrganizationRepositoriesResponse = listOrganizationRepositoriesResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOrganizationRepositoriesResponse = listOrganizationRepositoriesResponseInternalServerError(value)
  }

  /**
   * Outcomes of fetching one repository. This is the only family here with five outcomes, adding
   * 403 and 404 that carry their own payload types instead of `Error`.
   */
  sealed abstract class getRepositoryResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Repository payload for the 200 body.
   */
  case class getRepositoryResponseOK(value: RemoteRepositoryResponse) extends getRepositoryResponse(StatusCodes.OK)
  case class getRepositoryResponseBadRequest(value: Error) extends getRepositoryResponse(StatusCodes.BadRequest)
  /**
   * 403 carries a `Forbidden` value, and 404 below a `NotFound` value, each marshalled with its
   * own type's marshaller.
   */
  case class getRepositoryResponseForbidden(value: Forbidden) extends getRepositoryResponse(StatusCodes.Forbidden)
  case class getRepositoryResponseNotFound(value: NotFound) extends getRepositoryResponse(StatusCodes.NotFound)
  case class getRepositoryResponseInternalServerError(value: Error) extends getRepositoryResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.getRepository`.
   */
  object getRepositoryResponse {
    /**
     * Implicit marshaller delegating to `getRepositoryTR`.
     */
    implicit val getRepositoryTRM: ToResponseMarshaller[getRepositoryResponse] = Marshaller { implicit ec => resp => getRepositoryTR(resp) }
    /**
     * Five branches, one per variant; each marshals its payload and attaches the status fixed by
     * the subtype.
     */
    implicit def getRepositoryTR(value: getRepositoryResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        case x: getRepositoryResponseOK =>
          // 200 with the marshalled repository.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: getRepositoryResponseBadRequest =>
          // 400 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: getRepositoryResponseForbidden =>
          // 403 with the marshalled `Forbidden` payload.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: getRepositoryResponseNotFound =>
          // 404 with the marshalled `NotFound` payload.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: getRepositoryResponseInternalServerError =>
          // 500 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Picks the conversion by static type. A `Forbidden` argument selects `ForbiddenEv`, giving
     * status 403, and a `NotFound` argument selects `NotFoundEv`, giving 404, because those
     * payload types are distinct from `Error`.
     */
    def apply[T](value: T)(implicit ev: T => getRepositoryResponse): getRepositoryResponse = ev(value)
    /**
     * Named factories typed as the sealed root, one per outcome.
     */
    def OK(value: RemoteRepositoryResponse): getRepositoryResponse = getRepositoryResponseOK(value)
    def BadRequest(value: Error): getRepositoryResponse = getRepositoryResponseBadRequest(value)
    /**
     * The method named `Forbidden` and its parameter type `Forbidden` live in separate namespaces,
     * so the parameter still refers to the imported definitions type; the same holds for
     * `NotFound` below.
     */
    def Forbidden(value: Forbidden): getRepositoryResponse = getRepositoryResponseForbidden(value)
    def NotFound(value: NotFound): getRepositoryResponse = getRepositoryResponseNotFound(value)
    def InternalServerError(value: Error): getRepositoryResponse = getRepositoryResponseInternalServerError(value)
    /**
     * Implicit conversions, one per payload type, used by `apply` and by expected-type coercion.
     */
    implicit def OKEv(value: RemoteRepositoryResponse): getRepositoryResponse = getRepositoryResponseOK(value)
    implicit def BadRequestEv(value: Error): getRepositoryResponse = getRepositoryResponseBadRequest(value)
    /**
     * Conversions for 403 and 404 are keyed by their distinct payload types.
     */
    implicit def ForbiddenEv(value: Forbidden): getRepositoryResponse = getRepositoryResponseForbidden(value)
    implicit def NotFoundEv(value: NotFound): getRepositoryResponse = getRepositoryResponseNotFound(value)
    implicit def InternalServerErrorEv(value: Error): getRepositoryResponse = getRepositoryResponseInternalServerError(value)
  }

  /**
   * Outcomes of listing a repository's members: 200 with a
   * `RemoteRepositoryMembershipListResponse`, or 400/500 with an `Error`.
   */
  sealed abstract class listRepositoryMembersResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Membership list carried as the 200 body.
   */
  case class listRepositoryMembersResponseOK(value: RemoteRepositoryMembershipListResponse) extends listRepositoryMembersResponse(StatusCodes.OK)
  case class listRepositoryMembersResponseBadRequest(value: Error) extends listRepositoryMembersResponse(StatusCodes.BadRequest)
  case class listRepositoryMembersResponseInternalServerError(value: Error) extends listRepositoryMembersResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.listRepositoryMembers`.
   */
  object listRepositoryMembersResponse {
    /**
     * Implicit marshaller delegating to `listRepositoryMembersTR`.
     */
    implicit val listRepositoryMembersTRM: ToResponseMarshaller[listRepositoryMembersResponse] = Marshaller { implicit ec => resp => listRepositoryMembersTR(resp) }
    /**
     * Marshals each variant's payload and answers with that variant's status.
     */
    implicit def listRepositoryMembersTR(value: listRepositoryMembersResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        case x: listRepositoryMembersResponseOK =>
          // 200 with the marshalled membership list.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listRepositoryMembersResponseBadRequest =>
          // 400 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listRepositoryMembersResponseInternalServerError =>
          // 500 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Chooses the conversion from the argument's static type; a membership list selects `OKEv`.
     */
    def apply[T](value: T)(implicit ev: T => listRepositoryMembersResponse): listRepositoryMembersResponse = ev(value)
    /**
     * Named factories typed as the sealed root.
     */
    def OK(value: RemoteRepositoryMembershipListResponse): listRepositoryMembersResponse = listRepositoryMembersResponseOK(value)
    def BadRequest(value: Error): listRepositoryMembersResponse = listRepositoryMembersResponseBadRequest(value)
    def InternalServerError(value: Error): listRepositoryMembersResponse = listRepositoryMembersResponseInternalServerError(value)
    /**
     * Implicit conversion for the 200 payload.
     */
    implicit def OKEv(value: RemoteRepositoryMembershipListResponse): listRepositoryMembersResponse = listRepositoryMembersResponseOK(value)
    implicit def BadRequestEv(value: Error): listRepositoryMembersResponse = listRepositoryMembersResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listRepositoryMembersResponse = listRepositoryMembersResponseInternalServerError(value)
  }


  /**
   * Outcomes of listing an organization's admins. The 200 payload is an organization membership
   * list, a different type from the repository membership list above.
   */
  sealed abstract class listOrganizationAdminsResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Organization membership list for the 200 body.
   */
  case class listOrganizationAdminsResponseOK(value: RemoteOrganizationMembershipListResponse) extends listOrganizationAdminsResponse(StatusCodes.OK)
  case class listOrganizationAdminsResponseBadRequest(value: Error) extends listOrganizationAdminsResponse(StatusCodes.BadRequest)
  case class listOrganizationAdminsResponseInternalServerError(value: Error) extends listOrganizationAdminsResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.listOrganizationAdmins`.
   */
  object listOrganizationAdminsResponse {
    /**
     * Implicit marshaller delegating to `listOrganizationAdminsTR`.
     */
    implicit val listOrganizationAdminsTRM: ToResponseMarshaller[listOrganizationAdminsResponse] = Marshaller { implicit ec => resp => listOrganizationAdminsTR(resp) }
    /**
     * Marshals each variant's payload and attaches that variant's status.
     */
    implicit def listOrganizationAdminsTR(value: listOrganizationAdminsResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        case x: listOrganizationAdminsResponseOK =>
          // 200 with the marshalled admin list.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listOrganizationAdminsResponseBadRequest =>
          // 400 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listOrganizationAdminsResponseInternalServerError =>
          // 500 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Generic constructor through the implicit conversion matching the argument's static type.
     */
    def apply[T](value: T)(implicit ev: T => listOrganizationAdminsResponse): listOrganizationAdminsResponse = ev(value)
    /**
     * Named factories typed as the sealed root.
     */
    def OK(value: RemoteOrganizationMembershipListResponse): listOrganizationAdminsResponse = listOrganizationAdminsResponseOK(value)
    def BadRequest(value: Error): listOrganizationAdminsResponse = listOrganizationAdminsResponseBadRequest(value)
    def InternalServerError(value: Error): listOrganizationAdminsResponse = listOrganizationAdminsResponseInternalServerError(value)
    /**
     * Implicit conversion for the 200 payload.
     */
    implicit def OKEv(value: RemoteOrganizationMembershipListResponse): listOrganizationAdminsResponse = listOrganizationAdminsResponseOK(value)
    implicit def BadRequestEv(value: Error): listOrganizationAdminsResponse = listOrganizationAdminsResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOrganizationAdminsResponse = listOrganizationAdminsResponseInternalServerError(value)
  }

  /**
   * Outcomes of listing a repository's pull requests: 200 with a `PullRequestsResponse`, or
   * 400/500 with an `Error`.
   */
  sealed abstract class listOpenPullRequestsResponse(val statusCode: akka.http.scaladsl.model.StatusCode) extends Product with Serializable
  /**
   * Pull-request payload for the 200 body.
   */
  case class listOpenPullRequestsResponseOK(value: PullRequestsResponse) extends listOpenPullRequestsResponse(StatusCodes.OK)
  case class listOpenPullRequestsResponseBadRequest(value: Error) extends listOpenPullRequestsResponse(StatusCodes.BadRequest)
  case class listOpenPullRequestsResponseInternalServerError(value: Error) extends listOpenPullRequestsResponse(StatusCodes.InternalServerError)
  /**
   * Companion passed to `handler.listOpenPullRequests`.
   */
  object listOpenPullRequestsResponse {
    /**
     * Implicit marshaller delegating to `listOpenPullRequestsTR`.
     */
    implicit val listOpenPullRequestsTRM: ToResponseMarshaller[listOpenPullRequestsResponse] = Marshaller { implicit ec => resp => listOpenPullRequestsTR(resp) }
    /**
     * Marshals each variant's payload and attaches that variant's status.
     */
    implicit def listOpenPullRequestsTR(value: listOpenPullRequestsResponse)(implicit ec: scala.concurrent.ExecutionContext): scala.concurrent.Future[List[akka.http.scaladsl.marshalling.Marshalling[akka.http.scaladsl.model.HttpResponse]]] = {
      value match {
        case x: listOpenPullRequestsResponseOK =>
          // 200 with the marshalled pull-request payload.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listOpenPullRequestsResponseBadRequest =>
          // 400 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
        case x: listOpenPullRequestsResponseInternalServerError =>
          // 500 with the marshalled `Error`.
          Marshal(x.value).to[akka.http.scaladsl.model.ResponseEntity].map { entity => List(akka.http.scaladsl.marshalling.Marshalling.Opaque(() => akka.http.scaladsl.model.HttpResponse(x.statusCode, entity = entity))) }
      }
    }
    /**
     * Chooses the conversion from the argument's static type; a `PullRequestsResponse` selects
     * `OKEv`.
     */
    def apply[T](value: T)(implicit ev: T => listOpenPullRequestsResponse): listOpenPullRequestsResponse = ev(value)
    /**
     * Named factories typed as the sealed root.
     */
    def OK(value: PullRequestsResponse): listOpenPullRequestsResponse = listOpenPullRequestsResponseOK(value)
    def BadRequest(value: Error): listOpenPullRequestsResponse = listOpenPullRequestsResponseBadRequest(value)
    def InternalServerError(value: Error): listOpenPullRequestsResponse = listOpenPullRequestsResponseInternalServerError(value)
    /**
     * Implicit conversion for the 200 payload.
     */
    implicit def OKEv(value: PullRequestsResponse): listOpenPullRequestsResponse = listOpenPullRequestsResponseOK(value)
    implicit def BadRequestEv(value: Error): listOpenPullRequestsResponse = listOpenPullRequestsResponseBadRequest(value)
    implicit def InternalServerErrorEv(value: Error): listOpenPullRequestsResponse = listOpenPullRequestsResponseInternalServerError(value)
  }

  /**
   * Request-body decoder for the notifications POST, built in two stages: take the entity from the
   * message, then read it as JSON and decode it into `Notifications` with circe. When
   * `entity(as[...])` uses it, a failed future from either stage turns into a rejection instead of
   * a call to the handler.
   */
  val createNotificationsDecoder: FromRequestUnmarshaller[Notifications] = {
    // Resolved implicitly from Akka's unmarshallers; it yields the message's entity, which the
    // JSON stage below consumes.
    val extractEntity = implicitly[Unmarshaller[HttpMessage, HttpEntity]]
    // `structuredJsonEntityUnmarshaller` yields a circe `Json`, and `flatMap` hands it on with the
    // execution context and materializer. `fold` maps a circe decoding failure to
    // `FastFuture.failed` and a decoded value to `FastFuture.successful`, so neither path is
    // scheduled on another thread.
    val fromEntityUnmarshaller: FromEntityUnmarshaller[Notifications] = structuredJsonEntityUnmarshaller.flatMap(
      implicit ec =>
        implicit mat =>
          json =>
            Decoder[Notifications]
              .decodeJson(json)
              .fold(FastFuture.failed, FastFuture.successful)
    )
    // `andThen` chains entity extraction and JSON decoding. Because `Unmarshaller` is
    // contravariant in its input, a function from `HttpMessage` also serves as a
    // `FromRequestUnmarshaller`.
    extractEntity.andThen(fromEntityUnmarshaller)
  }

  /**
   * Same two-stage decoder as the notifications one, producing a `SystemHook`; a decoding failure
   * becomes a failed future.
   */
  val createSystemHookDecoder: FromRequestUnmarshaller[SystemHook] = {
    // Entity extraction from the request message, resolved implicitly.
    val extractEntity = implicitly[Unmarshaller[HttpMessage, HttpEntity]]
    // Parses the entity as JSON and decodes it with circe's `Decoder[SystemHook]`. Circe errors
    // become failed futures, which the `entity` directive turns into a rejection.
    val fromEntityUnmarshaller: FromEntityUnmarshaller[SystemHook] = structuredJsonEntityUnmarshaller.flatMap(
      implicit ec =>
        implicit mat =>
          json =>
            Decoder[SystemHook]
              .decodeJson(json)
              .fold(FastFuture.failed, FastFuture.successful)
    )
    // Composes extraction and decoding into one request-level unmarshaller.
    extractEntity.andThen(fromEntityUnmarshaller)
  }

  /**
   * Same two-stage decoder, producing an `OrganizationHook` for the organization-hook POST.
   */
  val createOrganizationHookDecoder: FromRequestUnmarshaller[OrganizationHook] = {
    // Entity extraction from the request message, resolved implicitly.
    val extractEntity = implicitly[Unmarshaller[HttpMessage, HttpEntity]]
    // JSON parsing followed by circe decoding into `OrganizationHook`; the `Either` result is
    // folded into a completed future of either kind.
    val fromEntityUnmarshaller: FromEntityUnmarshaller[OrganizationHook] = structuredJsonEntityUnmarshaller.flatMap(
      implicit ec =>
        implicit mat =>
          json =>
            Decoder[OrganizationHook]
              .decodeJson(json)
              .fold(FastFuture.failed, FastFuture.successful)
    )
    // Composes the stages into the decoder named by the hook-creation route.
    extractEntity.andThen(fromEntityUnmarshaller)
  }

  /**
   * Alternatives joined by `~` are tried in order, and the first whose method, path and inner
   * directives all match completes the request. `path` must match the whole remaining path, so the
   * longer paths below never match the shorter ones and their relative order does not change which
   * route is chosen. The materializer is taken implicitly and is in scope for every directive
   * below.
   */
  def routes(handler: OrganizationHandler)(implicit mat: akka.stream.Materializer): Route =
    // The only route that requires the `token` header. `headerValueByName` rejects the request
    // when the header is absent, whereas the routes below use `optionalHeaderValueByName` and pass
    // an `Option`.
    post {
      // Matches exactly `/v2/cleanCache`, with no segments to extract.
      path("v2" / "cleanCache") {
        // Binds the header's value as a plain `String`; a request without the header never reaches
        // the handler.
        headerValueByName("token") { token =>
          // The request body is not bound to any value on this route; `discardEntity` wraps the
          // completion.
          discardEntity {
            // Passes the companion so the handler can use its factories, with the token in a
            // second argument list. `complete` marshals the result, which can use the implicit
            // marshaller found in the companion.
            complete(handler.cleanCache(cleanCacheResponse)(token = token))
          }
        }
      }
    } ~
    post {
      // Binds seven values in the order they appear in the path. Example:
      // `/v2/p/organizations/1/o/repositories/2/r/pullRequest/42/commit/abc/notifications` gives
      // provider `p`, organization `1`/`o`, repository `2`/`r`, `pullRequestNumber` 42L and
      // `headSha` `abc`. `LongNumber` refuses non-digit text and values beyond the `Long` range,
      // so such a path does not match this route.
      path("v2" / Segment / "organizations" / Segment / Segment / "repositories" / Segment / Segment / "pullRequest" / LongNumber / "commit" / Segment / "notifications") { (provider, remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName, pullRequestNumber, headSha) =>
        (entity(as[Notifications](createNotificationsDecoder))) { body =>
          // This route reads no token header; only the path values and the decoded `Notifications`
          // body reach the handler.
          complete(
            handler.createNotifications(createNotificationsResponse)(provider = provider,
                                                                     remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                                                                     remoteOrganizationName = remoteOrganizationName,
                                                                     remoteRepositoryIdentifier = remoteRepositoryIdentifier,
                                                                     remoteRepositoryName = remoteRepositoryName,
                                                                     pullRequestNumber = pullRequestNumber,
                                                                     headSha = headSha,
                                                                     body = body)
          )
        }
      }
    } ~
    post {
      // Matches `/v2/<provider>/users/<user>/hooks/system`, binding the provider and the remote
      // user identifier.
      path("v2" / Segment / "users" / Segment / "hooks" / "system") { (provider, remoteUserIdentifier) =>
        (optionalHeaderValueByName("token")) { token =>
          (entity(as[SystemHook](createSystemHookDecoder))) { body =>
            // The token is passed as an `Option`, so a missing header still reaches the handler as
            // `None`, and the body has already been decoded as a `SystemHook`.
            complete(
              handler.createSystemHook(createSystemHookResponse)(provider = provider, remoteUserIdentifier = remoteUserIdentifier, body = body)(token = token)
            )
          }
        }
      }
    } ~
    get {
      // `limit` is read as an `Int` and is optional. For example, `?limit=20` gives `Some(20)`, no
      // `limit` gives `None`, and `?limit=x` makes the parameter directive reject the request.
      // `cursor` is read through the `stringyJsonUnmarshaller`/`unmarshallJson[String]` chain,
      // which is also optional.
      path("v2" / Segment / "users" / Segment / "organizations") { (provider, remoteUserIdentifier) =>
        (parameter(Symbol("cursor").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) & parameter(Symbol("limit").as[Int].?)) { (cursor, limit) =>
          (optionalHeaderValueByName("token")) { token =>
            // No body is bound here; the user's organizations are described only by the path, the
            // query and the header.
            discardEntity {
              // Query values reach the handler as `Option`s, so handler code sees exactly which of
              // `cursor` and `limit` the client sent.
              complete(
                handler.listOrganizations(listOrganizationsResponse)(provider = provider,
                                                                     remoteUserIdentifier = remoteUserIdentifier,
                                                                     cursor = cursor,
                                                                     limit = limit)(token = token)
              )
            }
          }
        }
      }
    } ~
    get {
      // Four bound segments: provider, user, organization identifier and organization name. A
      // trailing `/permission`, `/hooks` or `/repositories` makes the full-path match fail here
      // and leaves those paths to their own routes.
      path("v2" / Segment / "users" / Segment / "organizations" / Segment / Segment) { (provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName) =>
        (parameter(Symbol("organizationType").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?)) { organizationType =>
          (optionalHeaderValueByName("token")) { token =>
            // No body is bound; the only extra input is the optional `organizationType` query
            // value.
            discardEntity {
              // Calls the handler with the organization path values and the optional type; the
              // result is marshalled through `getOrganizationResponse`'s implicit marshaller.
              complete(
                handler.getOrganization(getOrganizationResponse)(
                  provider = provider,
                  remoteUserIdentifier = remoteUserIdentifier,
                  remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                  remoteOrganizationName = remoteOrganizationName,
                  organizationType = organizationType
                )(token = token)
              )
            }
          }
        }
      }
    } ~
    post {
      // POST on `.../organizations/<id>/<name>/hooks`, binding the same four values as the
      // single-organization GET.
      path("v2" / Segment / "users" / Segment / "organizations" / Segment / Segment / "hooks") { (provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName) =>
        (optionalHeaderValueByName("token")) { token =>
          (entity(as[OrganizationHook](createOrganizationHookDecoder))) { body =>
            // Passes the four path values and the decoded `OrganizationHook` body, with the
            // optional token in the second argument list.
            complete(
              handler.createOrganizationHook(createOrganizationHookResponse)(provider = provider,
                                                                             remoteUserIdentifier = remoteUserIdentifier,
                                                                             remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                                                                             remoteOrganizationName = remoteOrganizationName,
                                                                             body = body)(token = token)
            )
          }
        }
      }
    } ~
    get {
      // Same inputs as the single-organization GET: four segments plus an optional
      // `organizationType`, with the path ending in `/permission`.
      path("v2" / Segment / "users" / Segment / "organizations" / Segment / Segment / "permission") { (provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName) =>
        (parameter(Symbol("organizationType").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?)) { organizationType =>
          (optionalHeaderValueByName("token")) { token =>
            // No body is bound on this GET.
            discardEntity {
              // The handler gets the same arguments as `getOrganization`, but the result goes
              // through `getUserPermissionOnOrganizationResponse`.
              complete(
                handler.getUserPermissionOnOrganization(getUserPermissionOnOrganizationResponse)(provider = provider,
                remoteUserIdentifier = remoteUserIdentifier,
                remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                remoteOrganizationName = remoteOrganizationName,
                organizationType = organizationType)(token = token)
              )
            }
          }
        }
      }
    } ~
    get {
      // Four optional query values are combined with `&`, and the extracted tuple follows the
      // combination order (`organizationType`, `search`, `cursor`, `limit`), which is the order
      // the lambda's parameters must keep. A non-integer `limit` rejects the request.
      path("v2" / Segment / "users" / Segment / "organizations" / Segment / Segment / "repositories") { (provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName) =>
        (parameter(Symbol("organizationType").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) & parameter(Symbol("search").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) & parameter(Symbol("cursor").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) & parameter(
          Symbol("limit").as[Int].?
        )) { (organizationType, search, cursor, limit) =>
          (optionalHeaderValueByName("token")) { token =>
            // No body is bound on this GET.
            discardEntity {
              // Forwards the four path values and the four optional query values by name, so
              // reordering the parameters of the handler method cannot silently swap arguments of
              // equal type.
              complete(
                handler.listOrganizationRepositories(listOrganizationRepositoriesResponse)(
                  provider = provider,
                  remoteUserIdentifier = remoteUserIdentifier,
                  remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                  remoteOrganizationName = remoteOrganizationName,
                  organizationType = organizationType,
                  search = search,
                  cursor = cursor,
                  limit = limit
                )(token = token)
              )
            }
          }
        }
      }
    } ~
    get {
      // Six bound segments, adding the repository identifier and name to the organization path. A
      // trailing `/memberships` is left to the route below because `path` requires the whole
      // remaining path to match.
      path("v2" / Segment / "users" / Segment / "organizations" / Segment / Segment / "repositories" / Segment / Segment) { (provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName) =>
        (optionalHeaderValueByName("token")) { token =>
          // No body and no query parameters are used on this route.
          discardEntity {
            // Passes all six path values by name, with the optional token in the second argument
            // list.
            complete(
              handler.getRepository(getRepositoryResponse)(provider = provider,
                                                           remoteUserIdentifier = remoteUserIdentifier,
                                                           remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                                                           remoteOrganizationName = remoteOrganizationName,
                                                           remoteRepositoryIdentifier = remoteRepositoryIdentifier,
                                                           remoteRepositoryName = remoteRepositoryName)(token = token)
            )
          }
        }
      }
    } ~
    get {
      // Same six segments as the repository GET, with a `/memberships` suffix, plus optional
      // `cursor` and `limit` query values.
      path("v2" / Segment / "users" / Segment / "organizations" / Segment / Segment / "repositories" / Segment / Segment / "memberships") { (provider, remoteUserIdentifier, remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName) =>
        (parameter(Symbol("cursor").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) & parameter(Symbol("limit").as[Int].?)) { (cursor, limit) =>
          (optionalHeaderValueByName("token")) { token =>
            // No body is bound on this GET.
            discardEntity {
              // Forwards the path values and the optional query values; a non-integer `limit` has
              // already been rejected before this point.
              complete(
                handler.listRepositoryMembers(listRepositoryMembersResponse)(
                  provider = provider,
                  remoteUserIdentifier = remoteUserIdentifier,
                  remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                  remoteOrganizationName = remoteOrganizationName,
                  remoteRepositoryIdentifier = remoteRepositoryIdentifier,
                  remoteRepositoryName = remoteRepositoryName,
                  cursor = cursor,
                  limit = limit
                )(token = token)
              )
            }
          }
        }
      }
    } ~
    get {
      // Under `/v2/<provider>/organizations` rather than `/users/...`, so no user identifier is
      // bound. Three optional query values arrive in the order `organizationType`, `cursor`,
      // `limit`.
      path("v2" / Segment / "organizations" / Segment / Segment / "admins") { (provider, remoteOrganizationIdentifier, remoteOrganizationName) =>
        (parameter(Symbol("organizationType").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) & parameter(Symbol("cursor").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) & parameter(
          Symbol("limit").as[Int].?
        )) { (organizationType, cursor, limit) =>
          (optionalHeaderValueByName("token")) { token =>
            // No body is bound on this GET.
            discardEntity {
              // Passes provider, organization identifiers and the optional query values, with the
              // token as an `Option`.
              complete(
                handler.listOrganizationAdmins(listOrganizationAdminsResponse)(
                  provider = provider,
                  remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                  remoteOrganizationName = remoteOrganizationName,
                  organizationType = organizationType,
                  cursor = cursor,
                  limit = limit
                )(token = token)
              )
            }
          }
        }
      }
    } ~
    get {
      // Five bound segments (provider, organization identifier and name, repository identifier and
      // name) under the organization-rooted path ending in `/pullRequests`, plus optional `cursor`
      // and `limit`.
      path("v2" / Segment / "organizations" / Segment / Segment / "repositories" / Segment / Segment / "pullRequests") { (provider, remoteOrganizationIdentifier, remoteOrganizationName, remoteRepositoryIdentifier, remoteRepositoryName) =>
        (parameter(Symbol("cursor").as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) & parameter(Symbol("limit").as[Int].?)) { (cursor, limit) =>
          (optionalHeaderValueByName("token")) { token =>
            // No body is bound on this GET.
            discardEntity {
              // Forwards the path values and the optional query values; the outcome is marshalled
              // through `listOpenPullRequestsResponse`.
              complete(
                handler.listOpenPullRequests(listOpenPullRequestsResponse)(
                  provider = provider,
                  remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                  remoteOrganizationName = remoteOrganizationName,
                  remoteRepositoryIdentifier = remoteRepositoryIdentifier,
                  remoteRepositoryName = remoteRepositoryName,
                  cursor = cursor,
                  limit = limit
                )(token = token)
              )
            }
          }
        }
      }
    }
}
