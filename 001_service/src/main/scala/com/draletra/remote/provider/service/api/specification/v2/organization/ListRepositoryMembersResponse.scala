/*
 * Models the three outcomes of the list-repository-members call as a closed hierarchy, each case
 * carrying its decoded body. Callers consume a result through fold, giving one function per
 * outcome and getting back one value of their chosen type.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization
import com.draletra.remote.provider.service.api.specification.v2.definitions
sealed abstract class ListRepositoryMembersResponse {
 /**
  * Because the class is sealed and the three cases below are its only subclasses, this match
  * covers every value; a new case needs a new handler here.
  */
 def fold[A](
      handleOK: definitions.RemoteRepositoryMembershipListResponse => A, 
      handleBadRequest: definitions.Error => A, 
      handleInternalServerError: definitions.Error => A
  ): A = {
   this match {
     case e: ListRepositoryMembersResponse.OK => handleOK(e.value)
     case e: ListRepositoryMembersResponse.BadRequest => handleBadRequest(e.value)
     case e: ListRepositoryMembersResponse.InternalServerError => handleInternalServerError(e.value)
   }
 }
}
object ListRepositoryMembersResponse {
  
  case class OK(value: definitions.RemoteRepositoryMembershipListResponse) extends ListRepositoryMembersResponse
  case class BadRequest(value: definitions.Error) extends ListRepositoryMembersResponse
  case class InternalServerError(value: definitions.Error) extends ListRepositoryMembersResponse
}
