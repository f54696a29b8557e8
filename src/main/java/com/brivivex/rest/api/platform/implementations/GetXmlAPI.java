/*
 * Sends GET requests and turns the XML reply into Detail objects by reflection. Both prepareOutput
 * overloads parse the reply into a DOM and compare the root element's name with the template's
 * public detailName field. They then build either one object from the root or one per child node
 * of the root. createDetail instantiates the target class and fills each declared field whose name
 * matches a child element. It recurses into ArrayList fields and direct Detail subclasses, and
 * sets other fields from the element's text. fireAPI sends the delegate's URL, postParameters and
 * headers.
 */
package com.brivivex.rest.api.platform.implementations;

import com.brivivex.rest.api.platform.GetAPI;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.ClassUtil;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.api.util.XMLUtil;
import com.brivivex.rest.exception.APIException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetXmlAPI extends GetAPI {

	@Override
	public ArrayList<? extends Detail> prepareOutput(String response, ArrayList<? extends Detail> detailsList) {
		ArrayList<Detail> detailsListResponse = new ArrayList<Detail>();

		// A null or empty reply skips parsing and returns an empty list.
		if(response != null && !"".equals(response)) {
			try {
				Logger.log("========== ["+TAG+"] =====>   "+response) ;
				Document doc = XMLUtil.getOutputXML(response) ;
				int i = 0;


				// The first template's detailName picks the branch. In the loop, child i is built
				// with the class of template i, so the templates must match the child order. An
				// empty or too-short template list throws, and the catch keeps only the objects
				// built before that point.
				String root = (String) ClassUtil.getPublicFieldValueByObject("detailName", detailsList.get(i)) ;
				Node rootNode = doc.getDocumentElement() ;

				if(root.equals(rootNode.getNodeName())) {

					detailsListResponse.add(createDetail(rootNode, detailsList.get(0).getClass())) ;

				}else {

					NodeList rootNodes = rootNode.getChildNodes() ;
					for( i=0 ; i<rootNodes.getLength(); i++) {
						
						detailsListResponse.add(createDetail(rootNodes.item(i), detailsList.get(i).getClass())) ;						


					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Logs the first built object, or an empty string when nothing was built.
		Logger.log("========== ["+TAG+"] =====>>>>>>>>>>>"+(detailsListResponse.size()>0?detailsListResponse.get(0):"") ) ;
		return detailsListResponse;

	}

	@Override
	public ArrayList<? extends Detail> prepareOutput(String response, Detail detail) {

		ArrayList<Detail> detailList = new ArrayList<Detail>() ;

		String detailType = "" ;
		
		if(response != null && !"".equals(response)) {
			
			try {
				Document doc = XMLUtil.getOutputXML(response) ;

				Node root = doc.getDocumentElement() ;
				
				
				if(root.getNodeName().equals("messageDetail") || root.getNodeName().equals("messageDetails"))
					detailType = (String) ClassUtil.getPublicFieldValueByObject("detailName", detail) ;
				else
					detailType = (String) ClassUtil.getPublicFieldValueByObject("detailName", detail) ;


				// Example: with detailName "item", <item>…</item> yields one object built from the
				// root, while <items><item/><item/></items> builds every child of the root.
				if(detailType.equals(root.getNodeName())) {

					detailList.add(createDetail(root, detail.getClass())) ;

				}else {

					// Whitespace text nodes, if the parser keeps them, also become entries with no
					// fields set, because they have no children.
					NodeList roots = root.getChildNodes() ;
					for(int i=0 ; i<roots.getLength(); i++) {
						
						detailList.add(createDetail(roots.item(i), detail.getClass())) ;

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		return detailList;
	}


	/**
	 * getDeclaredField searches only the class itself, so fields inherited from a superclass are
	 * never filled. Each element's failure is printed and skipped, and the remaining elements are
	 * still processed.
	 */
	protected Detail createDetail(Node node, Class clazz) throws Exception {
		String debug = "";
		Detail detail = ClassUtil.generateDetailByFQCN(clazz.getName()) ;
		NodeList xmlNodes = node.getChildNodes();
		for(int i=0 ; i<xmlNodes.getLength(); i++) {

			Field field = null ;

			try {


				field = detail.getClass().getDeclaredField(xmlNodes.item(i).getNodeName());
				debug = field.getName();
				field.setAccessible(true);

				// Only a field typed exactly as ArrayList matches. Each matching element adds one
				// object of the field's generic type, so two sibling <line> elements produce two
				// entries.
				if("class java.util.ArrayList".equals(field.getType().toString())) {


					// Reusing an existing list lets repeated elements accumulate rather than
					// overwrite.
					Object listObj = (field.get(detail) == null ? field.getType().newInstance() : field.get(detail)) ;	

					Detail tmpDetail = createDetail(xmlNodes.item(i), ClassUtil.getGenericClass(field));				

					Class<?> cls = Class.forName("java.util.ArrayList"); 
					Method method = cls.getDeclaredMethod("add",new Class[]{Object.class}); 
					method.invoke(listObj, tmpDetail) ;

					field.set(detail, listObj) ;

				}else if(Detail.class.equals(field.getType().getSuperclass())) {
					
					// Recurses only when the field type's direct superclass is Detail.
					field.set(detail, createDetail(xmlNodes.item(i), field.getType())) ;


				}else {

					// An empty element has no first child, which raises a NullPointerException; it
					// is printed below and the field is left unset.
					ClassUtil.setFieldValue(field, xmlNodes.item(i).getFirstChild().getNodeValue(), detail) ;										
					
				}
			}catch (NoSuchFieldException e) {
				// Elements without a matching field are skipped; debug still names the previously
				// matched field.
				System.out.println(debug + "++++++++++++++No Such field+++++++++++++++" + debug);
			} catch (IllegalAccessException e) {
				System.out.println(debug + "++++++++++++++Illegal access exception+++++++++++++++" + e.getMessage() + " - " + debug);
			} catch (NullPointerException e) {
				System.out.println(debug + "++++++++++++++Null pointer exception+++++++++++++++" + e.getMessage() + " - " + debug);
			} catch (Exception e) {
				System.out.println(debug + "++++++++++++++exception+++++++++++++++" + e + " - " + debug);
			}

		}
		return detail;
	}

	@Override
	public IcubeResponse fireAPI(ServiceDelegate sd) throws URISyntaxException, APIException {
		// Reads postParameters, so the delegate must be prepared before this call.
		return 	new IcubeResponse(hTTPRequestPoster.sendGETParametrizedRequest(sd.getServiceURL(), sd.getPostParameters(), sd.getHeaders())) ;
	}

	

}
